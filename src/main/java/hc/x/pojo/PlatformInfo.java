/*
 * Exposes the app's version name and the SDK_TYPE and SDK_NAME entries of its manifest meta-data,
 * read from the PackageInfo on each call.
 */
package hc.x.pojo;

import android.content.pm.PackageInfo;

public class PlatformInfo {

	private final PackageInfo info;

	public PlatformInfo(PackageInfo info) {
		this.info = info;
	}

	public String getVersion() {
		return info.versionName;
	}

	public int getSdkType() {
		return info.applicationInfo.metaData.getInt("SDK_TYPE");
	}

	public String getName() {
		return info.applicationInfo.metaData.getString("SDK_NAME");
	}
}
