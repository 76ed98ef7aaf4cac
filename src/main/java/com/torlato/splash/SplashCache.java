/*
 * Singleton that names and creates the splash image cache directory, "splashfile" under the app's
 * files directory.
 */
package com.torlato.splash;

import android.content.Context;

import java.io.File;

public class SplashCache {
	
	private static SplashCache instance = null;
	private Context context = null;
	public  String cacheDir = "";

	private SplashCache(Context context) {
		try {
			if (null != context) {
				// Without a context no path is set; creation errors are swallowed.
				this.context = context;
				cacheDir = this.context.getFilesDir() + File.separator + "splashfile";
			}
			
			File file = new File(cacheDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			return;
		}
	}

	public static SplashCache getInstance(Context context) {
		if (instance == null) {
			synchronized (SplashCache.class) {
				if (instance == null) {
					// The first caller's context decides the directory.
					instance = new SplashCache(context);
				}
			}
		}
		return instance;
	}
}
