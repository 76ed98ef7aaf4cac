/*
 * Holds a partial wake lock and a full-mode Wi-Fi lock while downloads are being scheduled.
 * acquire creates each lock on first use and acquires it only when not already held, so repeated
 * calls take each lock once. release frees whichever lock is held. It expects acquire to have run
 * at least once, since it dereferences both locks.
 */
package com.torlato.download.impl.manager;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.torlato.application.XKApplication;

public class ResourceLocker {
	
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	
	public void acquire() {
		Log.i("jy", "manager acquire resource locks");
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) XKApplication.getInstance().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DOWNLOAD_WAKE_LOCK");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
			Log.i("jy", "manager wake_lock acquired");
		}
		
		if (wifiLock == null) {
			WifiManager wms = (WifiManager) XKApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
			wifiLock = wms.createWifiLock(WifiManager.WIFI_MODE_FULL, "DOWNLOAD_WIFI_LOCK");
		}
		if (!wifiLock.isHeld()) {
			wifiLock.acquire();
			Log.i("jy", "manager wifi_lock acquired");
		}
	}
	
	public void release() {
		Log.i("jy", "manager release resource locks");
		if (wakeLock.isHeld()) {
			wakeLock.release();
			Log.i("jy", "manager wake_lock released");
		}
		
		if (wifiLock.isHeld()) {
			wifiLock.release();
			Log.i("jy", "manager wifi_lock released");
		}
	}
}
