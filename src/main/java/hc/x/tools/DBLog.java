/*
 * Writes error and warning messages both to logcat and, as lines prefixed with E or W, to a log
 * file under the game directory.
 */
package hc.x.tools;

import android.util.Log;

import hc.x.AppManager;
import hc.x.pojo.SettingInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DBLog {

	public static final String TAG = "DBLog";

	public static void e(String msg) {
		Log.e(TAG, msg);
		write("E " + msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
		write("W " + msg);
	}

	private static synchronized void write(String line) {
		SettingInfo info = AppManager.getAppManager().getSettingInfo();
		// Before any activity is registered there are no settings, so only logcat gets the
		// message.
		if (info == null) return;
		File dir = new File(info.getGameDir(), info.getLogDirName());
		dir.mkdirs();
		try {
			// Opened in append mode, so each call adds one line to the existing log.
			FileWriter out = new FileWriter(new File(dir, info.getLogFileName()), true);
			out.write(line + "\n");
			out.close();
		} catch (IOException e) {
			Log.e(TAG, "log file not written", e);
		}
	}
}
