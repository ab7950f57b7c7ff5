/*
 * Gets the device position and hands it to the native side as JSON. getLocation first tries the
 * last known GPS fix and then the network fix. If neither exists, it asks the first enabled
 * provider for one update, delivered on the main looper. report reverse-geocodes the coordinates
 * to at most one address line and sends latitude, longitude and address through
 * DBJNIInterface.setLocationMsg.
 */
package hc.x.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import hc.x.ndk.api.DBJNIInterface;
import hc.x.tools.DBLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocationManager {

	public static void getLocation(final Activity activity) {
		android.location.LocationManager manager = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[] { android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER }) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					report(activity, location);
					return;
				}
			}
			List<String> providers = manager.getProviders(true);
			// With no enabled provider, nothing is reported and no listener is registered.
			if (providers.isEmpty()) return;
			manager.requestSingleUpdate(providers.get(0), new LocationListener() {
				public void onLocationChanged(Location location) {
					report(activity, location);
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			DBLog.e("getLocation Error: " + e.getMessage());
		}
	}

	private static void report(Context context, Location location) {
		// Stays empty when the geocoder fails or finds no address line, so the address key is
		// still present in the JSON.
		String address = "";
		try {
			// Asks for at most one result; only its first address line is used.
			List<Address> list = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) address = list.get(0).getAddressLine(0);
		} catch (IOException e) {
			DBLog.e("Geocoder Error: " + e.getMessage());
		}
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put("latitude", location.getLatitude());
		msg.put("longitude", location.getLongitude());
		msg.put("address", address);
		DBJNIInterface.setLocationMsg(new JSONObject(msg).toString());
	}
}
