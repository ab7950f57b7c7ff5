/* Stand-in for the channel's sign-in and billing SDK: init succeeds, login answers a guest account, pay always answers unpaid. */
package com.channel.sdk;

import android.util.Log;

public class ChannelSdk {

	public static boolean init() {
		return true;
	}

	public static String login() {
		return "{\"userId\":\"guest\",\"guest\":true}";
	}

	public static boolean pay(String orderId, String productId, int price) {
		Log.i("ChannelSdk", "pay " + orderId + " " + productId + " " + price + ": unpaid");
		return false;
	}

	public static void doAction(String action, String parameter) {
		Log.i("ChannelSdk", "doAction " + action + " " + parameter);
	}
}
