/*
 * Reports the external storage path and its free space in whole megabytes.
 */
package hc.x.tools;

import android.os.Environment;
import android.os.StatFs;

public class FileTools {

	public static int getAvailaleSize() {
		// Integer division truncates; for example, 4.9 MB available gives 4.
		return (int) (new StatFs(getExternalStorageDirectory()).getAvailableBytes() / 1024 / 1024);
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
