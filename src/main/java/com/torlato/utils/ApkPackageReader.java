/*
 * Reads the package name declared inside an APK file on disk by having the PackageManager parse
 * the archive. It returns null when the context, path or file is missing, when parsing yields no
 * info, or when an exception is thrown.
 */
package com.torlato.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class ApkPackageReader {
	/**
	 * 根据包路径返回包名
	 */
	public static String getApkPackageName(Context context, String apkPath) {
		if (context == null || apkPath == null || !new File(apkPath).exists()) {
			return null;
		}

		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				if (appInfo != null) {
					return appInfo.packageName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
