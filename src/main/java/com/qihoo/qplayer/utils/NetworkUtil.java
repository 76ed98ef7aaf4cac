/*
 * Reports whether the active network is usable. It returns false for a null context, a missing
 * connectivity service, or no active network, and otherwise defers to the network's own
 * availability flag.
 */
package com.qihoo.qplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 判断网络连接是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return boolean类型的返回值 True为网络可用 False为网络不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkinfo = manager.getActiveNetworkInfo();
				if (networkinfo != null) {
					return networkinfo.isAvailable();
				}
			}
		}

		return false;
	}

}
