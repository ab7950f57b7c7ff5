/*
 * Classifies the active network as 0 for none, 1 for Wi-Fi and 2 for any other type.
 */
package hc.x.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTools {

	public static int getNetConnectionType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) return 0;
		// Mobile, Ethernet and every other non-Wi-Fi type all map to 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
