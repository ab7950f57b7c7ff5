/*
 * Reads the device identifier from the given TelephonyManager and returns it unchanged.
 */
package com;

import android.telephony.TelephonyManager;

public class Stack {

	public static String getDeviceId(TelephonyManager telephonyManager) {
		return telephonyManager.getDeviceId();
	}
}
