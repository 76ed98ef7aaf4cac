/*
 * Reacts to network changes for the live detail player. It subscribes to the shared
 * NetworkObservable between onCreate and onDestroy, and onResume/onPause toggle isFront so each
 * update goes to doFront or doBack. On resume it uses NetWorkState to choose between resuming a
 * paused video, requesting fresh play data, or stopping and re-requesting on mobile data. It works
 * directly on the activity's player controller, video layout, data helper and network dialog, so
 * those must exist before these calls.
 */
package com.torlato.play;

import android.widget.Toast;

import com.torlato.manager.NetworkObservable;
import com.torlato.manager.NetworkObservable.NetConnectStatus;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetWorkState;

import java.util.Observable;
import java.util.Observer;

public class LivePlayerNetworkHelper implements Observer {

	private LiveDetailPlayerActivity mActivity;

	/**
	 * True only between onResume and onPause. It decides whether a network event is handled as
	 * foreground (may restart playback or show a toast) or background (only stops on 3G).
	 */
	private boolean isFront = false;

	public LivePlayerNetworkHelper(LiveDetailPlayerActivity activity) {
		this.mActivity = activity;
	}

	public void onResume() {
		isFront = true;
		// On wifi a paused video resumes and a video that is neither paused nor completed
		// re-requests data. A completed video is left as it is.
		if (NetWorkState.isWifi(mActivity.getApplicationContext())) {// wifi自动
																		// ，播放
			if (mActivity.mPlayerController.isPaused()) {
				LogUtils.logInfo("NetworkHelper.onResume",
						mActivity.mPlayerController.isPaused(),
						mActivity.mPlayerController.isCompleted());
				mActivity.mVideoLayout.onActivityResume();
			} else if (!mActivity.mPlayerController.isCompleted()) {
				mActivity.requestPlayData();
			}
		} else if (NetWorkState.is3G(mActivity.getApplicationContext())) {
			if (mActivity.mDataHelper.hasData()) {
			}
			// On 3G playback is stopped before fresh play data is requested, whether or not data
			// is already held.
			mActivity.mPlayerController.stop();// 先stop掉
			mActivity.requestPlayData();
		} else { // 无网络
			if (mActivity.mPlayerController.isPaused()) {
				mActivity.mVideoLayout.onActivityResume();
			} else {
				mActivity.requestPlayData();
			}
		}
	}

	public void onPause() {
		isFront = false;
		// The dialog is cancelled and dropped on pause, so a later wifi event in doFront takes the
		// non-dialog branch.
		if (mActivity.mNetworkDialog != null
				&& mActivity.mNetworkDialog.isShowing()) {
			mActivity.mNetworkDialog.cancel();
			mActivity.mNetworkDialog = null;
		}
	}

	public void onCreate() {
		// Must be paired with onDestroy, or the singleton keeps a reference to this helper and its
		// activity.
		NetworkObservable.getInstance().addObserver(this);
	}

	public void onDestroy() {
		NetworkObservable.getInstance().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		LogUtils.logInfo("player.update", data);
		// Payloads that are not a NetConnectStatus, including null, are ignored.
		if (null != data && data instanceof NetConnectStatus) {
			NetConnectStatus status = (NetConnectStatus) data;
			if (isFront) {
				doFront(status);
			} else {
				doBack(status);
			}
		}
	}

	private void doBack(NetConnectStatus status) {
		// In the background only a switch to 3G acts. Playback stops, and no new data is requested
		// until onResume.
		if (status == NetConnectStatus.CONNECTED_3G) {
			if (mActivity.mDataHelper.hasData()) {
			}
			mActivity.mPlayerController.stop();// 先stop掉
		}
	}

	private void doFront(NetConnectStatus status) {
		switch (status) {
		case CONNECTED_WIFI:
			// An open network dialog is dismissed when wifi arrives, and playback restarts.
			// Otherwise data is re-requested only when the player is neither playing nor paused,
			// so an active or user-paused video is left alone.
			if (mActivity.mNetworkDialog != null) {
				mActivity.mNetworkDialog.cancel();
				mActivity.mNetworkDialog = null;
				mActivity.requestPlayData();
			} else if (!mActivity.mPlayerController.isPlaying()
					&& !mActivity.mPlayerController.isPaused()) {
				mActivity.requestPlayData();
			}
			break;
		case CONNECTED_3G:// 3G 网络改变的时候，处理播放网络的逻辑
			if (mActivity.mDataHelper.hasData()) {
			}
			mActivity.mPlayerController.stop();// 先stop掉
			mActivity.requestPlayData();
			break;
		case DISCONNECTED:// 弹出toast提示，断网了
			Toast.makeText(mActivity.getApplicationContext(), "断网啦",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
