/*
 * Derives game directories from the app's internal files directory and reads log-upload settings
 * from the manifest meta-data bundle; the device model comes from Build.
 */
package hc.x.pojo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class SettingInfo {

	private final String gameDir;
	private final Bundle meta;

	public SettingInfo(Context context, Bundle meta) {
		// The absolute path is captured once, at construction.
		this.gameDir = context.getFilesDir().getAbsolutePath();
		this.meta = meta;
	}

	public String getMODEL() {
		return Build.MODEL;
	}

	public String getGameDir() {
		return gameDir;
	}

	public String getGameResDir() {
		// A files directory F gives F/res/, with the trailing slash kept so callers can append
		// file names.
		return gameDir + "/res/";
	}

	public String getGameLibDir() {
		return gameDir + "/lib/";
	}

	public String getUpLoadFileUrl() {
		return meta.getString("UPLOAD_LOG_FILE_URL");
	}

	public String getLogFileName() {
		return meta.getString("LOG_FILE_NAME");
	}

	public String getLogZipName() {
		return meta.getString("LOG_ZIP_NAME");
	}

	public String getLogDirName() {
		return meta.getString("LOG_DIR_NAME");
	}
}
