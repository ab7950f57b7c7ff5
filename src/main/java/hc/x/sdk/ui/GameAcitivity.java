/*
 * Hosts the game and turns messages posted to its main-thread handler into platform or channel SDK
 * actions. onCreate registers the activity with AppManager and hands it to DBJNIInterface. The
 * handler's message codes restart the app, log in, go to the home screen, pay, install an APK,
 * init the SDK or finish every tracked activity. Login and payment results go back to Lua global
 * functions.
 */
package hc.x.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.channel.sdk.ChannelSdk;

import hc.x.AppManager;
import hc.x.ndk.api.DBJNIInterface;
import hc.x.pojo.PayInfo;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class GameAcitivity extends Activity {

	/**
	 * Bound to the main looper, so messages posted from any thread run on the UI thread.
	 */
	public Handler dbHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
				// CLEAR_TASK together with NEW_TASK drops the current task, so the relaunched app
				// starts fresh while this activity finishes.
				launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(launch);
				finish();
				break;
			case 1:
				// The login JSON from ChannelSdk is passed to Lua as it is.
				Cocos2dxLuaJavaBridge.CallLuaGlobalFunctionWithStringReturnInt("DBLoginCallback", ChannelSdk.login());
				break;
			case 2:
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
				break;
			case 3:
				// msg.obj must hold a PayInfo. JSONObject.quote escapes the order id so the
				// callback stays valid JSON.
				PayInfo payInfo = (PayInfo) msg.obj;
				boolean paid = ChannelSdk.pay(payInfo.getOrderId(), payInfo.getProductId(), payInfo.getPrice());
				Cocos2dxLuaJavaBridge.CallLuaGlobalFunctionWithStringReturnInt("DBPayCallback",
						"{\"orderId\":" + JSONObject.quote(payInfo.getOrderId()) + ",\"paid\":" + paid + "}");
				break;
			case 4:
				Intent install = new Intent(Intent.ACTION_VIEW);
				// msg.obj carries the APK's file path.
				install.setDataAndType(Uri.fromFile(new File((String) msg.obj)), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				break;
			case 5:
				// The state becomes 1 only when init reports success; otherwise it keeps its
				// previous value.
				if (ChannelSdk.init()) AppManager.getAppManager().setSDKInitState(1);
				break;
			case 7:
				AppManager.getAppManager().finishAllActivity();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here also loads the package settings into AppManager on the first launch.
		AppManager.getAppManager().addActivity(this);
		DBJNIInterface.setGameActivity(this);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	public void doActionFromGame(String action, String parameter) {
		ChannelSdk.doAction(action, parameter);
	}
}
