/*
 * Gives the first non-loopback hardware address as lowercase, colon-separated hex, and the
 * system's available memory in megabytes.
 */
package hc.x.tools;

import android.app.ActivityManager;
import android.content.Context;

import hc.x.AppManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class PhoneTools {

	public static String getLocalMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				// Interfaces without a hardware address are skipped; if none qualifies, or listing
				// fails, the result is an empty string.
				if (ni.isLoopback() || mac == null || mac.length == 0) continue;
				StringBuilder address = new StringBuilder();
				for (byte b : mac) address.append(address.length() > 0 ? ":" : "").append(String.format("%02x", b));
				return address.toString();
			}
		} catch (SocketException e) {
			DBLog.e("getLocalMacAddress Error");
		}
		return "";
	}

	public static float getAvailMemory() {
		// Uses the current activity from AppManager to reach the ActivityManager.
		Context context = AppManager.getAppManager().getCurActivity();
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// 268435456 bytes gives 256.0.
		return info.availMem / 1024f / 1024f;
	}
}
