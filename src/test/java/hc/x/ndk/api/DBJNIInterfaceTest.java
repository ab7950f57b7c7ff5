/*
 * Drives DBJNIInterface under Robolectric the way the native game would, and checks the effects on
 * the Android side. Each test starts a fresh GameAcitivity after clearing the AppManager and
 * DBManager singletons, so settings, init state and the task table do not carry over between
 * tests. Work that GameAcitivity's handler performs shows up only after idle() runs the main
 * looper. Values bound for Lua are read back from the lines the Lua bridge logs under its own tag.
 */
package hc.x.ndk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import hc.x.AppManager;
import hc.x.db.DBManager;
import hc.x.sdk.ui.ErrorActivity;
import hc.x.sdk.ui.GameAcitivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DBJNIInterfaceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private GameAcitivity game;

	@Before
	public void launchGame() throws Exception {
		// Resets the private static singletons by reflection; otherwise an earlier test's
		// AppManager would keep its finished activity and loaded settings.
		for (Field field : new Field[] { AppManager.class.getDeclaredField("appManager"), DBManager.class.getDeclaredField("dbManager") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		// Phone state and fine location are needed by the device-id and location tests.
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION");
		// setup runs onCreate, which registers the activity with AppManager and with
		// DBJNIInterface.
		game = Robolectric.buildActivity(GameAcitivity.class).setup().get();
	}

	private static void idle() {
		// Runs everything queued on the main looper, including handler messages and location
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the argument of the latest call to the named Lua function, or null if there was
	 * none. The bridge logs "function value", so a line "DBPayCallback X" yields X.
	 */
	private static String lua(String function) {
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith(function + " ")) last = item.msg.substring(function.length() + 1);
		}
		return last;
	}

	private Intent started() {
		// Returns started intents one at a time in start order, and null once none remain.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void sdkCommands() throws Exception {
		// Before any init call, the state reads 0.
		assertEquals(0, DBJNIInterface.dbGetInitSDKState());
		DBJNIInterface.dbGotoInitSDKJNI();
		DBJNIInterface.dbGotoLoginJNI();
		DBJNIInterface.dbGotoPayJNI("{\"orderId\":\"A1\",\"productId\":\"gem60\",\"price\":600}");
		DBJNIInterface.dbGotoHomeJNI();
		DBJNIInterface.dbInstallAPKJNI("/sdcard/game.apk");
		// Effects are checked only after idle(), because the activity's handler acts on the main
		// looper.
		idle();
		assertEquals(1, DBJNIInterface.dbGetInitSDKState());
		// The login callback carries the JSON from ChannelSdk.login, whose userId is guest.
		assertEquals("guest", new JSONObject(lua("DBLoginCallback")).getString("userId"));
		// ChannelSdk.pay answers false, so the order is reported as unpaid.
		assertEquals("{\"orderId\":\"A1\",\"paid\":false}", lua("DBPayCallback"));
		// The first started intent is expected to be the install request, viewing the APK path
		// with the package-archive type.
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("/sdcard/game.apk", install.getData().getPath());
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));

		// Unparseable pay JSON still produces a callback, carrying the empty order id that PayInfo
		// keeps on failure.
		DBJNIInterface.dbGotoPayJNI("not json");
		DBJNIInterface.dbGotoExitSDKJNI();
		idle();
		assertEquals("{\"orderId\":\"\",\"paid\":false}", lua("DBPayCallback"));
		assertTrue(game.isFinishing());
		// Exit finishes every tracked activity and clears AppManager's list, so no current
		// activity remains.
		assertNull(AppManager.getAppManager().getCurActivity());
	}

	@Test
	public void rebootStartsTheLauncherAgain() {
		// Restart starts the app's launch intent, which resolves to GameAcitivity, and finishes
		// the running instance.
		DBJNIInterface.dbRebootJNI();
		idle();
		assertEquals(GameAcitivity.class.getName(), started().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void actionsOpenTheWebOrReachTheSdk() {
		// A web action is expected to open its parameter as the started intent's data.
		DBJNIInterface.doAction2SDKJNI("{\"action\":\"web\",\"parameter\":\"http://example.com/news\"}");
		assertEquals("http://example.com/news", started().getDataString());
		DBJNIInterface.doAction2SDKJNI("{\"action\":\"share\",\"parameter\":\"hello\"}");
		DBJNIInterface.doAction2SDKJNI("{\"action\":\"web\"}");
		// Neither the share action nor a web action without a parameter starts an activity.
		assertNull(started());
		// Only the share action logs under the ChannelSdk tag, so the web actions never reached
		// ChannelSdk.doAction.
		assertEquals(1, ShadowLog.getLogsForTag("ChannelSdk").size());
		assertEquals("doAction share hello", ShadowLog.getLogsForTag("ChannelSdk").get(0).msg);
	}

	@Test
	public void loginMessageIsKept() {
		DBJNIInterface.setLoginMsgJNI("{\"user\":\"u1\"}");
		assertEquals("{\"user\":\"u1\"}", DBJNIInterface.getLoginMsgJNI());
	}

	@Test
	public void appAndDeviceInformation() {
		assertEquals("robolectric", DBJNIInterface.getPhoneModelJNI());
		// The expected version, SDK type and SDK name match the package's versionName and its
		// SDK_TYPE and SDK_NAME meta-data, which PlatformInfo reads.
		assertEquals("1.0.0", DBJNIInterface.getAppVersionJNI());
		assertEquals(1, DBJNIInterface.getSDKTypeJNI());
		assertEquals("official", DBJNIInterface.getSDKNameJNI());
		// The resource path is the files directory plus /res/, as SettingInfo builds it.
		assertEquals(app.getFilesDir() + "/res/", DBJNIInterface.getGameResPathJNI());
		// 1024 available blocks at Robolectric's 4096-byte block size make 4 MiB, which FileTools
		// reports as 4.
		ShadowStatFs.registerStats(DBJNIInterface.getSDPathJNI(), 2048, 1024, 1024);
		assertEquals(4, DBJNIInterface.getStorageFreeSizeJNI());
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 256 MiB in bytes, which PhoneTools divides down to 256.0.
		memory.availMem = 256L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(256f, DBJNIInterface.getAvailMemoryJNI(), 0);
		// Accepts either six colon-separated lowercase hex pairs or an empty string, because the
		// machine running the test may have no interface with a hardware address.
		assertTrue(DBJNIInterface.getLocalMacAddressJNI().matches("([0-9a-f]{2}(:[0-9a-f]{2}){5})?"));
	}

	@Test
	public void netTypeIsWifiMobileOrNone() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default active network is not Wi-Fi, so the type is 2.
		assertEquals(2, DBJNIInterface.getNetTypeJNI());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A connected Wi-Fi network gives 1.
		assertEquals(1, DBJNIInterface.getNetTypeJNI());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// No active network gives 0.
		assertEquals(0, DBJNIInterface.getNetTypeJNI());
	}

	@Test
	public void deviceIdsFallBackToTheWifiMac() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(telephony).setSubscriberId("460001234567890");
		// With no device id set, the telephony IMEI falls back to the Wi-Fi MAC while the phone
		// IMEI stays empty.
		assertEquals("aa:bb:cc:dd:ee:ff", DBJNIInterface.getTelephonyIMEI());
		assertEquals("", DBJNIInterface.getPhoneIMEI());
		shadowOf(telephony).setDeviceId("356938035643809");
		// Once a device id exists, both IMEI getters return it.
		assertEquals("356938035643809", DBJNIInterface.getTelephonyIMEI());
		assertEquals("356938035643809", DBJNIInterface.getPhoneIMEI());
		assertEquals("aa:bb:cc:dd:ee:ff", DBJNIInterface.getPhoneMAC());
		// The IMSI is the subscriber id set on the telephony shadow.
		assertEquals("460001234567890", DBJNIInterface.getPhoneIMSI());
	}

	/**
	 * Triggers the native-crash path, checks the default upload URL that its intent carries, swaps
	 * in the given URL, and opens ErrorActivity with that intent.
	 */
	private String crashReport(String uploadUrl) throws InterruptedException {
		DBJNIInterface.doNativeCrash4JNI();
		Intent intent = started();
		assertEquals("http://localhost:8000/upload", intent.getStringExtra("UPLOAD_LOG_FILE_URL"));
		intent.putExtra("UPLOAD_LOG_FILE_URL", uploadUrl);
		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
		// The TextView set as the content view is the first child of the content frame.
		TextView report = (TextView) ((ViewGroup) error.findViewById(android.R.id.content)).getChildAt(0);
		// Polls up to 100 times at 100 ms, about ten seconds, until the worker thread appends its
		// newline-prefixed result.
		for (int i = 0; i < 100 && !report.getText().toString().contains("\n"); i++) {
			Thread.sleep(100);
			idle();
		}
		return report.getText().toString();
	}

	@Test
	public void nativeCrashUploadsTheLog() throws Exception {
		ArrayBlockingQueue<byte[]> uploads = new ArrayBlockingQueue<byte[]>(1);
		// Port 0 lets the system pick a free port. The handler keeps the uploaded body and answers
		// 200 with no response body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/upload", exchange -> {
			uploads.add(exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// Writes a warning line to the game log, so there is a file to upload.
		DBJNIInterface.setPushMsg("[]");
		String text = crashReport("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
		server.stop(0);
		// The report text is the crash content followed by the upload outcome.
		assertEquals("doNativeCrash4JNI\nLog uploaded", text);
		// The zip stays on disk after the upload.
		assertTrue(new File(app.getFilesDir(), "log/game_log.zip").exists());
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploads.poll()));
		assertEquals("game.log", zip.getNextEntry().getName());
		// The uploaded archive holds exactly the one warning line written by setPushMsg.
		assertEquals("W setPushMsg:[]\n", new String(zip.readAllBytes(), "UTF-8"));
	}

	@Test
	public void nativeCrashWithoutLogUploadsNothing() throws Exception {
		// A fresh test has no log file, so ErrorActivity returns before sending any request to the
		// given port.
		assertEquals("doNativeCrash4JNI\nNo log file to upload", crashReport("http://127.0.0.1:1/upload"));
	}

	@Test
	public void pushTasksAreStoredAndCancelledByCmd() {
		// One JSON array stores three tasks, two of which share the cmd daily.
		DBJNIInterface.setPushMsg("[{\"cmd\":\"daily\",\"time\":3600,\"msg\":\"Come back\"},{\"cmd\":\"daily\",\"time\":7200,\"msg\":\"Again\"},"
				+ "{\"cmd\":\"event\",\"time\":60,\"msg\":\"Event\"}]");
		// A payload that is not an array adds no rows, so the daily count stays at 2.
		DBJNIInterface.setPushMsg("not a list");
		assertEquals(2, DBManager.getDBManager().getTask2TaskTable("daily").size());
		// Cancelling by cmd removes every daily row and leaves the event row.
		DBJNIInterface.cancelTask2Push("daily");
		assertEquals(0, DBManager.getDBManager().getTask2TaskTable("daily").size());
		assertEquals(1, DBManager.getDBManager().getTask2TaskTable("event").size());
	}

	@Test
	public void pushSwitchesAndPullHostAreSaved() {
		// Switch value 1 is expected to enable notifications and 2 to disable sound; both are
		// saved with the pull host in the Cocos2dx preferences file.
		DBJNIInterface.pushSwitch(1);
		DBJNIInterface.pushSoundSwitch(2);
		DBJNIInterface.setPullHost("localhost:9000");
		SharedPreferences prefs = app.getSharedPreferences("Cocos2dxPrefsFile", 0);
		assertTrue(prefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED", false));
		assertFalse(prefs.getBoolean("SETTINGS_SOUND_ENABLED", true));
		assertEquals("localhost:9000", prefs.getString("SETTINGS_PULL_HOST", null));
	}

	@Test
	public void locationReachesTheGame() throws Exception {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(31.25);
		// With no last known fix, only a single update is requested, so nothing has reached Lua
		// yet.
		DBJNIInterface.getLocationMsg();
		assertNull(lua("DBLocationMsgCallback"));
		// The simulated fix reaches the pending listener once the main looper idles.
		shadowOf(manager).simulateLocation(location);
		idle();
		assertEquals(31.25, new JSONObject(lua("DBLocationMsgCallback")).getDouble("latitude"), 0);
		location.setLongitude(121.5);
		// A last known GPS fix now exists, so the next call reports without waiting for an update.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		DBJNIInterface.getLocationMsg();
		// The address is empty because no geocoded address line is found.
		assertEquals("{\"address\":\"\",\"latitude\":31.25,\"longitude\":121.5}", lua("DBLocationMsgCallback"));
	}

	@Test
	public void vibrateForTheGivenTime() {
		DBJNIInterface.vibrate(300);
		// The vibration length passes through unchanged, in milliseconds.
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void notchScreenByManufacturer() {
		// For oppo, the answer depends on the heteromorphism system feature; another manufacturer
		// gives 0 even with that feature set.
		ShadowBuild.setManufacturer("oppo");
		assertEquals(0, DBJNIInterface.GetIsLiuHaiPing());
		shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		assertEquals(1, DBJNIInterface.GetIsLiuHaiPing());
		ShadowBuild.setManufacturer("samsung");
		assertEquals(0, DBJNIInterface.GetIsLiuHaiPing());
	}
}
