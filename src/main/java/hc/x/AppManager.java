/*
 * Keeps one process-wide holder for the tracked activity list, the SDK init state, the login
 * message and the package settings. The first activity passed to addActivity loads SettingInfo and
 * PlatformInfo from its package meta-data, so getSettingInfo and getPlatformInfo return null until
 * one activity has been added. The activity list methods are synchronized on the instance, while
 * the init state and login message are read and written without locking.
 */
package hc.x;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import hc.x.pojo.PlatformInfo;
import hc.x.pojo.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class AppManager {

	private static AppManager appManager;

	private final List<Activity> activityStack = new ArrayList<Activity>();
	private int sdkInitState = 0;
	private String loginMsg;
	private SettingInfo settingInfo;
	private PlatformInfo platformInfo;

	/**
	 * Creates the instance lazily; locking on the class stops two threads from each creating one.
	 */
	public static synchronized AppManager getAppManager() {
		if (appManager == null) appManager = new AppManager();
		return appManager;
	}

	public synchronized void addActivity(Activity activity) {
		if (settingInfo == null) {
			try {
				// GET_META_DATA is needed so that applicationInfo.metaData is filled in for
				// SettingInfo and PlatformInfo.
				PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
				settingInfo = new SettingInfo(activity, info.applicationInfo.metaData);
				platformInfo = new PlatformInfo(info);
			} catch (PackageManager.NameNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		activityStack.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public synchronized Activity getCurActivity() {
		// The most recently added activity still in the list counts as current; an empty list
		// gives null.
		return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
	}

	public synchronized void finishAllActivity() {
		for (Activity activity : activityStack) activity.finish();
		activityStack.clear();
	}

	public int getSDKInitState() {
		return sdkInitState;
	}

	public void setSDKInitState(int sdkInitState) {
		this.sdkInitState = sdkInitState;
	}

	public String getLoginMsg() {
		return loginMsg;
	}

	public void setLoginMsg(String loginMsg) {
		this.loginMsg = loginMsg;
	}

	public SettingInfo getSettingInfo() {
		return settingInfo;
	}

	public PlatformInfo getPlatformInfo() {
		return platformInfo;
	}
}
