/*
 * Static entry points that let the native game layer reach Android: device and app queries, SDK
 * navigation requests, push tasks, preference switches and screen-notch detection. Requests that
 * must run on the UI side are turned into a Message whose what code identifies the request and
 * posted to the dbHandler of the current activity, and are dropped when that activity is not a
 * GameAcitivity. Queries read AppManager's settings and platform info or system services directly
 * and return fallback values instead of throwing. Push tasks are written to or cancelled in the
 * DBManager task table, and switches go to one private preference file. The notch checks prefer
 * the activity stored by setGameActivity and fall back to AppManager's current activity when none
 * was set.
 */
package hc.x.ndk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Stack;

import hc.x.AppManager;
import hc.x.db.DBManager;
import hc.x.location.LocationManager;
import hc.x.pojo.PayInfo;
import hc.x.pull.obj.TaskObject;
import hc.x.sdk.ui.ErrorActivity;
import hc.x.sdk.ui.GameAcitivity;
import hc.x.tools.DBLog;
import hc.x.tools.FileTools;
import hc.x.tools.NetTools;
import hc.x.tools.PhoneTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBJNIInterface {

	public static final String TAG = "JNIInterface";
	
	// for liu hai ping begin
	public static Activity mGameActivity=null;

	// for liu hai ping end
	
	// inner function
	
	public static GameAcitivity getGameAcitivity(){
	    	// Every UI-bound request goes through this check, so a request made while another
	    	// activity is in front (for example ErrorActivity) is silently discarded by its
	    	// caller.
	    	Activity mActivity=AppManager.getAppManager().getCurActivity();
	    	if(mActivity instanceof GameAcitivity) return (GameAcitivity)mActivity;
	    	else return null;
	}
	
	// JNI Interface For NDK
	
    public static void dbGotoExitSDKJNI() {

    	if(getGameAcitivity()!=null){   
	        Message msg = new Message();                
	        // Code 7 is exit; the request carries no payload, so the what value alone
	        // distinguishes it from the other requests posted below (0 reboot, 1 login, 2 home, 3
	        // pay, 4 install, 5 init).
	        msg.what = 7;
	        getGameAcitivity().dbHandler.sendMessage(msg);
	    }
    }
    
    public static int dbGetInitSDKState() {
    	// Returns whatever state AppManager holds; it is not refreshed here, so native code
    	// polling this sees changes only after AppManager is updated elsewhere.
    	return AppManager.getAppManager().getSDKInitState();
    }
    
    /**
     * Implemented in the native library; Java calls it to report that SDK initialisation has
     * finished.
     */
    public native static void dbInitSDKFinished();

    public static void dbGotoInitSDKJNI() {

    	Log.v(TAG, "GotoInitSDKJNI");

    	if(getGameAcitivity()!=null){   
	        Message msg = new Message();                
	        msg.what = 5;
	        getGameAcitivity().dbHandler.sendMessage(msg);
	    }
    }

    /**
     * 获取用户信息(JSON字符串)
     * **/
    public native static String dbGetUserInfo();
    
    public native static void dbShowSoftInputHandler();

    public native static void dbHideSoftInputHandler();

    public static void dbGotoHomeJNI() {

    	Log.v(TAG, "GotoHomeJNI");

    	if(getGameAcitivity()!=null){   
	        Message msg = new Message();                
	        msg.what = 2;
	        getGameAcitivity().dbHandler.sendMessage(msg);
	    }
    }

	public static void dbRebootJNI() {

	    	Log.v(TAG, "RebootJNI");

	    	if(getGameAcitivity()!=null){   
		        Message msg = new Message();                
		        msg.what = 0;
		        getGameAcitivity().dbHandler.sendMessage(msg);
		    }
	}
	

    public static void dbGotoLoginJNI() {

    	Log.v(TAG, "GotoLoginJNI");

    	if(getGameAcitivity()!=null){   
	        Message msg = new Message();                
	        msg.what = 1;
	        getGameAcitivity().dbHandler.sendMessage(msg);
	    }
    }

    public static void dbGotoPayJNI(String payInfo) {

    	Log.v(TAG, "GotoPayJNI");
    	
    	// The string is parsed into a PayInfo before the activity check, so it is parsed even when
    	// the request is later dropped for lack of a GameAcitivity.
    	PayInfo payInfo_ = new PayInfo(payInfo);
    	
    	if(getGameAcitivity()!=null){   
	        Message msg = new Message();                
	        msg.what = 3;
	        // The parsed PayInfo travels as the message object, so the handler receives the parsed
	        // form rather than the raw string.
	        msg.obj = payInfo_;
	        
	        Log.v(TAG, "GotoInitSDKJNI 2");
	        
	        getGameAcitivity().dbHandler.sendMessage(msg);
	    }
    }

    public static void dbInstallAPKJNI(String packageName) {

    	Log.v(TAG, "InstallAPKJNI");

    	if(getGameAcitivity()!=null){   
	        Message msg = new Message();                
	        msg.what = 4;
	        // The raw package name string is passed through unchanged as the message object.
	        msg.obj = packageName;
	        getGameAcitivity().dbHandler.sendMessage(msg);
	    }
    }

    /**
     * 设置游戏的登录信息
     * **/
    public static void setLoginMsgJNI(String loginMsg) {
    	// Stored in AppManager so getLoginMsgJNI can return the same value later; nothing here
    	// checks or parses it.
    	AppManager.getAppManager().setLoginMsg(loginMsg);
    }
    
    /**
     * 获取设置的登陆信息
     * **/
    public static String getLoginMsgJNI() {
    	return AppManager.getAppManager().getLoginMsg();
    }
    
    /**
     * return  手机的型号
     * **/
    public static String getPhoneModelJNI() {
    	
    	return AppManager.getAppManager().getSettingInfo().getMODEL();
    }
    
    /**
     * return  已安装的APP的版本
     * **/
    public static String getAppVersionJNI() {
    	return AppManager.getAppManager().getPlatformInfo().getVersion();
    }
    
    
    /**
     * 获取当前手机的网络类型,出错时返回1
     * **/
    public static int getNetTypeJNI() {
    	// 1 is returned whenever NetTools throws, for example if it cannot cope with a null
    	// activity when no GameAcitivity is current.
    	int NetType = 1;
    	try{
    		NetType= NetTools.getNetConnectionType(getGameAcitivity());
    	}catch(Exception x){
    		x.printStackTrace();
    	}
    	return NetType;
    }
    
    /**
     * sdk的类型
     * **/
    public static int getSDKTypeJNI() {
    	return AppManager.getAppManager().getPlatformInfo().getSdkType();
    }
    
    /**
     * 获取手机剩余空间
     * **/
    public static int getStorageFreeSizeJNI() {
    	return FileTools.getAvailaleSize();
    }
    
    /**
     * 获取本机mac地址
     * **/
    public static String getLocalMacAddressJNI() {
    	return PhoneTools.getLocalMacAddress();
    }
    
    /**
     * 获取渠道名称
     * **/
    public static String getSDKNameJNI() {
    	return AppManager.getAppManager().getPlatformInfo().getName();
    }
    
    /**
     * 获取系统可用内存大小
     * **/
    public static float getAvailMemoryJNI() {
    	return PhoneTools.getAvailMemory();
    }
    
    /**
     * 获取sd卡路径
     * **/
    public static String getSDPathJNI() {
    	return FileTools.getExternalStorageDirectory();
    }
    
    /**
     * 获取游戏数据文件路径
     * @return the path
     * **/
    public static String getGameDocPathJNI() {

    	return AppManager.getAppManager().getSettingInfo().getGameDir();
    }
    
    /**
     * 获取游戏资源的路径
     * **/
    public static String getGameResPathJNI() {

    	return AppManager.getAppManager().getSettingInfo().getGameResDir();
    }
    
    /**
     * 获取游戏库的路径
     * **/
    public static String getGameLibPathJNI() {

    	return AppManager.getAppManager().getSettingInfo().getGameLibDir();
    }
    
    /**
     * 打开错误报告界面,并传入日志上传所需的信息
     * **/
    public static void doNativeCrash4JNI() {
    	
 		Log.e(TAG, "NativeCrashJNI");

 		// Uses AppManager's current activity directly, with no GameAcitivity check, so the report
 		// screen opens over whatever activity is in front.
 		Intent intent = new Intent(AppManager.getAppManager().getCurActivity(), ErrorActivity.class);
 		// The report content is the fixed method name; the remaining extras give the error screen
 		// the upload URL and the log, zip, directory and game-doc names from the setting info.
 		intent.putExtra("REPORT_CONTENT", "doNativeCrash4JNI");  
 		intent.putExtra("UPLOAD_LOG_FILE_URL", AppManager.getAppManager().getSettingInfo().getUpLoadFileUrl());
 		intent.putExtra("LOG_FILE_NAME", AppManager.getAppManager().getSettingInfo().getLogFileName());
 		intent.putExtra("GAME_DOC_NAME", AppManager.getAppManager().getSettingInfo().getGameDir());

		String zipName = AppManager.getAppManager().getSettingInfo().getLogZipName();
		intent.putExtra("LOG_ZIP_NAME", zipName);

		String dirName = AppManager.getAppManager().getSettingInfo().getLogDirName();
		intent.putExtra("LOG_DIR_NAME", dirName);

        AppManager.getAppManager().getCurActivity().startActivity(intent);
    }
    
    /**
     * 调用第三方SDK方法
     * */
    public static void doAction2SDKJNI(String LuaData) {
    	
        try {
        	// Expects an object with string members "action" and "parameter"; if either is missing
        	// or the text is not JSON, JSONException is printed and nothing happens.
        	JSONObject jsondata = new JSONObject(LuaData);
            String action = jsondata.getString("action");
            String parameter = jsondata.getString("parameter");
            
            // Only the action "web" is handled here: the parameter is treated as a URI and opened
            // with a view intent; every other action is forwarded to the GameAcitivity, or dropped
            // if none is current.
            if (action.equals("web")) {
        		Uri uri = Uri.parse(parameter);

        		Intent it = new Intent(Intent.ACTION_VIEW, uri);
            	
        		AppManager.getAppManager().getCurActivity().startActivity(it);   
            }else if(getGameAcitivity()!=null){   
            	getGameAcitivity().doActionFromGame(action, parameter);
    	    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 获取设备IMEI,取不到时使用MAC地址
     * */
    
    public static String getTelephonyIMEI() {
    	String IMEI = "";
		try{
			TelephonyManager telephonyManager = null;
			Activity activity = AppManager.getAppManager().getCurActivity();
			if (activity != null) {
				telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			}
			if (telephonyManager != null) {
				// Only a null device id triggers the WiFi MAC fallback below; an empty string is
				// returned as it is.
				IMEI = Stack.getDeviceId(telephonyManager);
			}
			if (IMEI == null) {
				IMEI = "";
				if (activity != null) {
					WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
					if (wifi != null) {
						WifiInfo info = wifi.getConnectionInfo();
						if (info != null) {
							IMEI = info.getMacAddress();
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception on this path yields the fixed string "110" instead of an empty string,
			// unlike getPhoneIMEI.
			IMEI = "110";
		}
		// The MAC lookup can itself yield null, so this final guard keeps the result non-null.
		if (IMEI == null) IMEI = "";
    	return IMEI;
    }
    
    /**
     * 获取系统SDK版本号
     */
    public static String getOSVersion() {
    	String version = "unknow"; 
    	try{
    		// Returns the API level as text, e.g. an SDK_INT of 28 gives "28"; "unknow" is kept
    		// only if this throws.
    		version = "" + Build.VERSION.SDK_INT;
        }catch(Exception e){
        	DBLog.e("getOSVersion Error");
        }
    	return version;
    }
    
    /**
     * 获取CPU架构
     */
    public static String getCPUAPI() {
    	String CPUAPI = "unknow";
    	try {
        	CPUAPI = Build.CPU_ABI;
        } catch (Exception e) {
            
        }
        return CPUAPI;
    }
    
    /**
     * 设置推送列表信息
     * */
	public static void setPushMsg(String msg) {
		
		DBLog.w("setPushMsg:" + msg);
		
		try {
			// Expects an array of objects, each with string "cmd", long "time" and string "msg";
			// each entry is stored as a TaskObject whose first argument is 0.
			JSONArray list = new JSONArray(msg);
			GameAcitivity activity = getGameAcitivity();
			if (activity != null) {
				// DBManager is initialised with the activity before getDBManager is used in the
				// loop.
				DBManager.initDBManager(activity);
				for (int i = 0; i < list.length(); i++) {
					JSONObject task = list.getJSONObject(i);
					// An exception on any entry ends the loop, but entries added before it stay in
					// the table.
					DBManager.getDBManager().addData2TaskTable(new TaskObject(0, task.getString("cmd"), task.getLong("time"), task.getString("msg")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 初始化PushManager(s)
     * */
	public static void initPushManager() {
		getGameAcitivity();
	}
	
	/**
	 * 取消推送
	 * */
	public static void cancelTask2Push(String cmd) {

		DBLog.w("cancelTask2Push:" + cmd);
		
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			DBManager.initDBManager(activity);
			List<TaskObject> list = null;
			try {
				// A failed lookup leaves list null, which ends the method before anything is
				// cancelled.
				list = DBManager.getDBManager().getTask2TaskTable(cmd);
			} catch (Exception e) {

			}
			if (list == null)
				return;
			for (TaskObject obj : list) {
				// Cancels every task returned for the given cmd, so several tasks sharing one cmd
				// are all cancelled.
				DBManager.getDBManager().cancelData2TaskTable(obj);
			}
		}
	}
	
	public static void pushSwitch(int isOpen) {
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			SharedPreferences settings = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			// Only 1 enables the switch; 0, 2 or any other value stores false.
			edit.putBoolean("SETTINGS_NOTIFICATION_ENABLED", isOpen == 1);
			// commit writes synchronously before returning, so a read made right after this call
			// sees the new value.
			edit.commit();
		}
	}
	
	public static void pushSoundSwitch(int isOpen) {
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			SharedPreferences settings = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("SETTINGS_SOUND_ENABLED", isOpen == 1);
			edit.commit();
		}
	}
	
	public static void setPullHost(String Host) {
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			// Same preference file and private mode as the two switches above; readers must
			// use the same file and key names.
			SharedPreferences settings = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("SETTINGS_PULL_HOST", Host);
			edit.commit();
		}
	}
	
	
    /**
     * 跟据gps获取地址位置信息
     * */
	public static void getLocationMsg() {
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			// The result is not returned here; it is expected to come back through setLocationMsg.
			LocationManager.getLocation(activity);
		}
	}
	
	/**
	 * 定位回调
	 */
	public static void setLocationMsg(String locationMsg) {
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			// Forwards the text to the Lua global DBLocationMsgCallback, and only while a
			// GameAcitivity is current; the int the Lua side returns is ignored.
			Cocos2dxLuaJavaBridge.CallLuaGlobalFunctionWithStringReturnInt("DBLocationMsgCallback", locationMsg);
		}
	}
	
	/**
	 * 震动
	 */
	public static void vibrate(int milliseconds) {
		GameAcitivity activity = getGameAcitivity();
		if (activity != null) {
			  Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		      // The duration is in milliseconds, as the parameter name says.
		      vib.vibrate(milliseconds);
		}
	}

	/**
	 * 获取系统字体目录下的所有文件
	 */
	public static String getSystemTTFs() {
		String ttf = "";
		try {
			// Built from separatorChar, so on Android the path is "/system/fonts".
			String path = "" + File.separatorChar + "system" + File.separatorChar + "fonts";
			File ttfDir = new File(path);
			String[] listNames = ttfDir.list();
			if (listNames != null) {
				for (int i = 0; i < listNames.length; i++) {
					// Each entry is the full path followed by "|", so two fonts a.ttf and b.ttf
					// give "/system/fonts/a.ttf|/system/fonts/b.ttf|", with a trailing separator.
					ttf += path + File.separatorChar + listNames[i] + "|";
				}
				return ttf;
			}
		} catch (Exception e) {

		}
		// An unreadable directory, where list returns null, or an empty one gives "".
		return ttf;
	}
	
	/**
	 * 获取手机的IMEI
	 */
	public static String getPhoneIMEI() {
		String IMEI = "";
		try {
			TelephonyManager telephonyManager = null;
			Activity activity = AppManager.getAppManager().getCurActivity();
			if (activity != null) {
				telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			}
			if (telephonyManager != null) {
				IMEI = Stack.getDeviceId(telephonyManager);
			}
			// Unlike getTelephonyIMEI there is no MAC fallback; a null id or an exception gives
			// "".
			if (IMEI != null) {
				return IMEI;
			}
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * 获取手机的MAC
	 */
	public static String getPhoneMAC() {
		String MAC = "";
		Activity activity = AppManager.getAppManager().getCurActivity();
		if (activity != null) {
			try {
				WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						MAC = info.getMacAddress();
					}
				}
			} catch (Exception e) {

			}
		}
		// getMacAddress may return null, so null is normalised to "".
		if (MAC == null)
			MAC = "";
		return MAC;
	}

	/**
	 * 获取手机的IMSI
	 */
	public static String getPhoneIMSI() {
		String imsi = "";
		Activity activity = AppManager.getAppManager().getCurActivity();
		if (activity != null) {
			try {
				TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					// getSubscriberId can return null, and no guard follows, so callers may
					// receive null here.
					imsi = tm.getSubscriberId();
				}
			} catch (Exception e) {

			}
		}
		return imsi;
	}
	
	
	// for liu hai ping begin
	public static int dbGetTotalRAM(){

	    String path = "/proc/meminfo";
	    String firstLine = null;
	    int totalRam = 500;
	    String[] arrayOfString=null;


	    try {
	        FileReader fileReader = new FileReader(path);
	        BufferedReader localBufferedReader = new BufferedReader(
	                fileReader, 8192);

        // Only the first line of /proc/meminfo is read, which is expected to be the MemTotal line.
        firstLine = localBufferedReader.readLine(); 
        // A line such as "MemTotal:  3854368 kB" splits on runs of whitespace into "MemTotal:",
        // "3854368" and "kB", so token 1 is the kB count.
        arrayOfString = firstLine.split("\\s+");        
        for (String num : arrayOfString) {
            Log.i(firstLine, num + "\t");
        }

        // MemTotal is given in kB, convert to MB
        totalRam =  Integer.valueOf(arrayOfString[1]).intValue() / 1024;
	        // Integer division truncates: 3854368 kB / 1024 gives 3764 MB.
	        localBufferedReader.close();
            Log.e("DevLog",  "dbGetTotalRAM before");
            Log.e("DevLog",  "dbGetTotalRAM is " + arrayOfString[1]);                      
        return totalRam;

	    } catch (IOException e) {
		    Log.e("DevLog",  "dbGetTotalRAM faile! return default value 500");                   
	    }       



	    // 500 is returned only after an IOException; other exceptions are not caught here.
	    return 500;
	}	
	
	/**
	 * Returns 1 or 0 for native callers; the manufacturer is matched case-insensitively against
	 * four names, each with its own probe, and any other maker gives 0.
	 */
	public static int GetIsLiuHaiPing(){
		Log.e("DevLog",  "GetIsLiuHaiPing test code");
		String uRomName=Build.MANUFACTURER;
		
		 //区分手机厂商
		 if (uRomName.equalsIgnoreCase("HUAWEI")) {
			return hasNotchHw()?1:0;
		 }else if (uRomName.equalsIgnoreCase("xiaomi")) {
			return hasNotchXiaoMi()?1:0;
		 }else if (uRomName.equalsIgnoreCase("oppo")) {
			return hasNotchOPPO()?1:0;
		 }else if (uRomName.equalsIgnoreCase("vivo")) {
			return hasNotchVIVO()?1:0;
		 }else {
			 return 0;
		 } 	
	}
	
	//vivo手机
	private static boolean hasNotchVIVO() {
	    try {
	        Class<?> ftFeature = Class.forName("android.util.FtFeature");
	        Method get = ftFeature.getMethod("isFeatureSupport", int.class);
	        // Invokes a vendor feature query by reflection with a fixed feature flag; a missing
	        // class or method on other builds ends in the catch and false.
	        return (boolean) get.invoke(ftFeature, 0x00000020);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return false;
	}
	
	//oppo手机
	private static boolean hasNotchOPPO() {
		Activity activity=mGameActivity;
		if(mGameActivity==null){
			Log.e("DevLog",  "hasNotchOPPO mGameActivity == null");
			activity=AppManager.getAppManager().getCurActivity();
		}
		// Relies on the package manager reporting a vendor system feature rather than reflection,
		// so it needs an activity to reach the package manager.
		return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	//小米手机的判断方法
	private static boolean hasNotchXiaoMi() {
	    try {
	        Class<?> spClass = Class.forName("android.os.SystemProperties");
	        Method getInt = spClass.getMethod("getInt", String.class, int.class);
	        // Reads an integer system property through the hidden SystemProperties.getInt,
	        // defaulting to 0, so only a stored value of 1 counts as a notch.
	        int hasNotch = (int) getInt.invoke(spClass, "ro.miui.notch", 0);
	        return hasNotch == 1;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return false;
	}
	//刘海屏判断方法：华为手机
	private static boolean hasNotchHw() {
		Activity activity=mGameActivity;
		if(mGameActivity==null){
			Log.e("DevLog",  "hasNotchHw mGameActivity == null");
			activity=AppManager.getAppManager().getCurActivity();
		}         
		
	  boolean ret = false;
	  try {
	      ClassLoader cl = activity.getClassLoader();
	      // The vendor helper class is loaded through the activity's class loader; any failure is
	      // swallowed and leaves ret false.
	      Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
	      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
	      ret = (boolean) get.invoke(HwNotchSizeUtil);
	  } catch (Exception e) {

	  }
	  return ret;
	}
	
	public static void setGameActivity(Activity activity) {
		// Call this before GetIsLiuHaiPing so the notch probes use this activity rather than
		// whichever one AppManager reports as current.
		mGameActivity = activity;
	}
	// for liu hai ping end

}
