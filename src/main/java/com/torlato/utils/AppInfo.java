package com.torlato.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.torlato.application.XKApplication;

/**
 * Facts about the installed app and the device: version, channel, machine id, user agent and the
 * manifest's meta-data.
 */
public class AppInfo {

	private static String machineId = null;

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getVersionName() {
		return getVersionName(XKApplication.getAppContext());
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo(XKApplication.getAppContext());
		return info == null ? 0 : info.versionCode;
	}

	/** A value of the application's meta-data in the manifest, or null. */
	public static Object getPreference(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			return metaData == null ? null : metaData.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getChannel() {
		Object channel = getPreference(XKApplication.getAppContext(), "UMENG_CHANNEL");
		return channel == null ? "" : String.valueOf(channel);
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The id the servers know this device by: the MD5 of its device id. */
	public static String getMachineId() {
		if (machineId == null) {
			machineId = Md5Util.md5(getDeviceId(XKApplication.getAppContext()));
		}
		return machineId;
	}

	public static String getMacAdress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/** The type of the active network (ConnectivityManager.TYPE_*), or -1 when there is none. */
	public static int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) XKApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public static String getUserAgent() {
		return "videoapp/" + getVersionName() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
