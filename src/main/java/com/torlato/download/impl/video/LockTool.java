/*
 * Holds a partial CPU wake lock and a full Wi-Fi lock during downloads. Both are created lazily
 * from the application context and kept in fields, so the same objects are released later. Each
 * acquire and release checks isHeld first, so repeated calls neither stack acquisitions nor
 * release a lock that is not held. releaseWakeLock reads both fields directly and expects
 * acquireWakeLock to have run before it.
 */
package com.torlato.download.impl.video;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.torlato.application.XKApplication;

public class LockTool {

    private PowerManager.WakeLock mWakeLock;
    private WifiManager.WifiLock mWifiLock;

    /**
     * Each lock is built once and reused on later calls.
     */
    public void acquireWakeLock() {
        Log.i("jy", "manager acquire resource locks");
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) XKApplication.getInstance().getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DOWNLOAD_WAKE_LOCK");
        }
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
            Log.i("jy", "manager wake_lock acquired");
        }
        if (mWifiLock == null) {
            WifiManager wifiManager = (WifiManager) XKApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "DOWNLOAD_WIFI_LOCK");
        }
        if (!mWifiLock.isHeld()) {
            mWifiLock.acquire();
            Log.i("jy", "manager wifi_lock acquired");
        }
    }

    /**
     * Each lock is released only when it is held.
     */
    public void releaseWakeLock() {
        Log.i("jy", "manager release resource locks");
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
            Log.i("jy", "manager wake_lock released");
        }
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
            Log.i("jy", "manager wifi_lock released");
        }
    }
}
