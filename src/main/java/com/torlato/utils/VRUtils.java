/*
 * Decides whether VR is available. The API level must be 14 to 19 inclusive, and the device model
 * must not appear in a blacklist read once from the "vr_blacklist" asset, one model per line with
 * blank lines skipped. isSupportVR also shows a toast when the answer is no.
 */
package com.torlato.utils;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlato.application.XKApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

public class VRUtils {

	/**
	 * Filled on the first isDeviceSupport call; after that the asset is not read again.
	 */
	private static Set<String> mBlackList = null;

	public static boolean VRSupport() {
        // 系统版本须在 14~19(android 4.0~4.4) 之间, 且机型不在黑名单中
        final boolean isSysMatch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;

        return isSysMatch && isDeviceSupport(Build.MODEL);
	}

	public static boolean isSupportVR() {
		boolean VRSupport = VRSupport();
		if (!VRSupport) {
			Toast.makeText(XKApplication.getAppContext(), "您的系统不支持VR",
					Toast.LENGTH_SHORT).show();
		}
		return VRSupport;
	}

	public static boolean isDeviceSupport(String device) {
		if (mBlackList == null) {
			mBlackList = new HashSet<String>();
			InputStream is = null;
			Scanner scanner = null;
			try {
				is = XKApplication.getInstance().getAssets()
						.open("vr_blacklist");
				scanner = new Scanner(is);
				while (scanner.hasNextLine()) {
					final String line = scanner.nextLine();
					if (!TextUtils.isEmpty(line)) {
						mBlackList.add(line);
					}
				}
			} catch (IOException e) {
				// If the asset cannot be opened or read, the set keeps whatever was read so far
				// and is never reloaded; an empty set treats every device as supported.
				e.printStackTrace();
			} finally {
				if (scanner != null) {
					scanner.close();
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
		// Exact, case-sensitive match against untrimmed lines.
		return !mBlackList.contains(device);
	}
}
