/*
 * Reads the package name declared inside an APK file on disk, returning null if the context or
 * path is null or the file is missing.
 */
package com.torlato.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class PackageUtils {
	public static String getApkFilePkg(Context context, String filename) {
		String pkgName = null;
		if (context == null || filename == null) {
			return pkgName;
		}
		File file = new File(filename);
		if (!file.exists()) {
			return pkgName;
		}
		try {
			// Any parse failure is caught and logged, and an archive without application info also
			// leaves the result null.
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filename,
					PackageManager.GET_ACTIVITIES);
			if (info != null && info.applicationInfo != null) {
				pkgName = info.applicationInfo.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkgName;
	}
}
