/*
 * Loads the ad list stored by Java serialization in the app file "cover_config", returning an
 * empty list when the file is missing, unreadable or holds another IDataList type.
 */
package com.torlato.splash;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class SplashAdStore {
	
	private static SplashAdStore instance = null;

	private Context context;

	/**
	 * Any read or class failure is printed and yields null.
	 */
	private IDataList readListFile(File file) {
		IDataList ret = null;
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				ret = (IDataList)ois.readObject();
				ois.close();
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
				ret = null;
			}
		}
		return ret;
	}

	public SplashAdStore(Context context) {
		this.context = context;
	}

	public static SplashAdStore getInstance(Context context) {
		if (instance == null) {
			synchronized (SplashAdStore.class) {
				// The context of the first call is kept; later contexts are ignored.
				if (instance == null) {
					instance = new SplashAdStore(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Synchronized, so concurrent callers read the file one at a time; each call reads it anew.
	 */
	public synchronized SplashAdList getAdList() {
		SplashAdList splashAdListData;
		File file = context.getFileStreamPath("cover_config");
		IDataList result = readListFile(file);
		if (result != null && result instanceof SplashAdList) {
			splashAdListData = (SplashAdList) result;
		} else {
			splashAdListData = new SplashAdList();
		}
		return splashAdListData;
	}
}
