/* The start: plays the native game's part. Launches GameAcitivity, grants the manifest's permissions, then calls
 * DBJNIInterface as the game would, one line `method [argument]` of the file -Dcalls=FILE at a time.
 * -Dlocation=LAT,LNG gives the host a last known GPS location. */
package hc.x.ndk.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import hc.x.sdk.ui.GameAcitivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NativeGame {

	/**
	 * Controllers for every activity launched so far, kept so that finished ones can be destroyed
	 * after each call.
	 */
	private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

	@Test
	public void play() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the package requests, read from its own PackageInfo.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		if (System.getProperty("location") != null) {
			// Expects the property as LAT,LNG; for example, 31.25,121.5 sets latitude 31.25 and
			// longitude 121.5.
			String[] latLng = System.getProperty("location").split(",");
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(Double.parseDouble(latLng[0]));
			location.setLongitude(Double.parseDouble(latLng[1]));
			shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		}
		running.add(Robolectric.buildActivity(GameAcitivity.class).setup());
		// Sends Robolectric log output, including the Lua bridge and ChannelSdk lines, to standard
		// output.
		ShadowLog.stream = System.out;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// Splits at most once on whitespace, so the argument may itself contain spaces, as a
			// JSON string does.
			String[] call = line.trim().split("\\s+", 2);
			// Blank lines are skipped.
			if (call[0].isEmpty()) continue;
			Object result;
			try {
				result = invoke(call);
			} catch (InvocationTargetException e) {
				// An exception thrown inside the called method is printed as its cause instead of
				// stopping the run.
				result = "error: " + e.getCause();
			}
			// Runs queued main-thread work before printing, so the handler actions from this call
			// have taken effect.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(call[0] + " -> " + result);
			// Prints every intent started during the call. Those aimed at this package's own
			// activities are created and set up, such as ErrorActivity after a crash or
			// GameAcitivity after a restart.
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
				System.out.println("  started " + started);
				if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
					running.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
				}
			}
			for (ActivityController<? extends Activity> controller : running) {
				// Each finished activity is destroyed once, so its onDestroy runs and AppManager
				// drops it.
				if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.destroy();
			}
		}
		// Waits for background work, such as the log upload thread, then runs whatever that work
		// posted back.
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Object invoke(String[] call) throws Exception {
		// Matches a public method by name and argument count only; the first match wins.
		for (Method method : DBJNIInterface.class.getMethods()) {
			if (!method.getName().equals(call[0]) || method.getParameterCount() != call.length - 1) continue;
			if (call.length == 1) return method.invoke(null);
			// A single int parameter is parsed from the text, as in "vibrate 300"; any other
			// single parameter gets the raw string.
			return method.invoke(null, method.getParameterTypes()[0] == int.class ? (Object) Integer.parseInt(call[1]) : call[1]);
		}
		// An unknown name or a wrong argument count is printed as the result rather than failing
		// the run.
		return "no such method";
	}
}
