/* Stand-in for the cocos2d-x engine's Java-to-Lua bridge, which lives in the native game: logs each call and returns 0. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int CallLuaGlobalFunctionWithStringReturnInt(String function, String value) {
		Log.i("Cocos2dxLuaJavaBridge", function + " " + value);
		return 0;
	}
}
