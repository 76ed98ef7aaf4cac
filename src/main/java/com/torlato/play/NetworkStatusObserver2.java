/*
 * Observes the shared network observable and steers playback in the detail activity by connection
 * type. register() and unregister() add and remove the observer, and onResume() and onPause() set
 * the foreground flag that update() uses to pick a handler. In the background only mobile data
 * acts; in the foreground mobile data stops and restarts play, Wi-Fi dismisses a pending network
 * dialog and restarts or starts an idle player, and a disconnect shows a toast.
 */
package com.torlato.play;

import android.widget.Toast;

import com.torlato.manager.NetworkObservable;
import com.torlato.manager.NetworkObservable.NetConnectStatus;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;

import java.util.Observable;
import java.util.Observer;

public class NetworkStatusObserver2 implements Observer {

	private ShortMovieDetailPlayActivity activity;

	private boolean isForeground = false;
	public NetworkStatusObserver2(ShortMovieDetailPlayActivity activity) {
		this.activity = activity;
	}

	private void onNetworkChangedBackground(NetConnectStatus status) {
		switch (status) {
		case CONNECTED_3G:
			// On mobile data the player is stopped whether or not the activity is visible.
			activity.playerController.stop();
			break;
		case CONNECTED_WIFI:
			break;
		case DISCONNECTED:
			break;
		}
	}

	private void onNetworkChangedForeground(NetConnectStatus status) {
		switch (status) {
		case CONNECTED_3G:
			activity.playerController.stop();
			activity.startPlay();
			break;
		case CONNECTED_WIFI:
			// With a network dialog up, Wi-Fi dismisses it and restarts play, skipping the idle
			// check below.
			if (activity.networkDialog != null) {
				activity.networkDialog.cancel();
				activity.networkDialog = null;
				activity.startPlay();
				break;
			}
			// Only a player that is neither playing nor paused is started, so Wi-Fi does not
			// interrupt running or deliberately paused playback.
			if (!activity.playerController.isPlaying() && !activity.playerController.isPaused()) {
				activity.startPlay();
			}
			break;
		case DISCONNECTED:
			Toast.makeText(activity.getApplicationContext(), "断网啦",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void onResume() {
		isForeground = true;
		// On Wi-Fi a paused player resumes through the play control and any other player restarts
		// unless it completed; on mobile data play is stopped and restarted; otherwise paused
		// resumes and anything else restarts.
		if (NetworkUtils.isWifi(activity.getApplicationContext())) {
			if (activity.playerController.isPaused()) {
				LogUtils.logInfo("NetworkHelper.onResume",
						activity.playerController.isPaused(),
						activity.playerController.isCompleted());
				activity.playControl.onActivityResume();
			} else {
				if (!activity.playerController.isCompleted()) {
					activity.startPlay();
				}
			}
		} else if (NetworkUtils.isMobile(activity.getApplicationContext())) {
			activity.playerController.stop();
			activity.startPlay();
		} else {
			if (activity.playerController.isPaused()) {
				activity.playControl.onActivityResume();
			} else {
				activity.startPlay();
			}
		}

	}

	public void onPause() {
		isForeground = false;
		// Only a showing dialog is cancelled, and dropping the reference keeps the foreground
		// Wi-Fi handler from treating it as pending.
		if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
			activity.networkDialog.cancel();
			activity.networkDialog = null;
		}
	}

	public void register() {
		NetworkObservable.getInstance().addObserver(this);
	}

	public void unregister() {
		NetworkObservable.getInstance().deleteObserver(this);
	}

	/*********************** 网络监听 ************************************************************************ */
	@Override
	public void update(Observable observable, Object data) {
		LogUtils.logInfo("player.update", data);
		// Notifications carrying anything other than a NetConnectStatus are ignored.
		if (data != null && data instanceof NetConnectStatus) {
			NetConnectStatus status = (NetConnectStatus) data;
			if (isForeground) {
				onNetworkChangedForeground(status);
			} else {
				onNetworkChangedBackground(status);
			}
		}
	}
}
