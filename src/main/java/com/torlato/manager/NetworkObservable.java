package com.torlato.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torlato.application.XKApplication;

import java.util.Observable;

/**
 * Watches the connectivity broadcasts and tells its observers the new NetConnectStatus whenever
 * the kind of connection changes.
 */
public class NetworkObservable extends Observable {

	public enum NetConnectStatus {
		DISCONNECTED, CONNECTED_WIFI, CONNECTED_3G
	}

	private static NetworkObservable instance = null;

	private NetConnectStatus status;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetConnectStatus newStatus = readStatus(context);
			if (newStatus != status) {
				status = newStatus;
				setChanged();
				notifyObservers(newStatus);
			}
		}
	};

	public static synchronized NetworkObservable getInstance() {
		if (instance == null) {
			instance = new NetworkObservable(XKApplication.getAppContext());
		}
		return instance;
	}

	private NetworkObservable(Context context) {
		status = readStatus(context);
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static NetConnectStatus readStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetConnectStatus.DISCONNECTED;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NetConnectStatus.CONNECTED_WIFI
				: NetConnectStatus.CONNECTED_3G;
	}
}
