/*
 * Ties the short-video player's behaviour to activity lifecycle and network changes. onCreate and
 * onDestroy register and unregister it with NetworkObservable, and onResume and onPause toggle
 * isFront, which routes each network update to doFront or doBack. On a mobile connection playback
 * is stopped, and in the foreground play data is requested again; on Wi-Fi the player resumes or
 * reloads.
 */
package com.torlato.play;

import android.widget.Toast;

import com.torlato.manager.NetworkObservable;
import com.torlato.utils.NetWorkState;
import com.torlato.utils.LogUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 网络状态观察helper
 */
public class ShortPlayerNetworkHelper implements Observer {
    private ShortMovieDetailPlayActivity mActivity;
    /**
     * Routes network updates: true between onResume and onPause.
     */
    private boolean isFront = false;

    public ShortPlayerNetworkHelper(ShortMovieDetailPlayActivity activity) {
        mActivity = activity;
    }

    //恢复前台
    public void onResume() {
        // Wi-Fi: a paused player is resumed, a player that is neither paused nor completed
        // reloads, and a completed player is left alone. Mobile: playback stops and data reloads.
        // Otherwise it reloads unless paused.
        isFront = true;
        if (NetWorkState.isWifi(mActivity.getApplicationContext())) {
            if (mActivity.mPlayerController.isPaused()) {
                LogUtils.logInfo("NetworkHelper.onResume", mActivity.mPlayerController.isPaused(), mActivity.mPlayerController.isCompleted());
                mActivity.mVideoLayout.onActivityResume();
            } else if (!mActivity.mPlayerController.isCompleted()) {
                mActivity.requestPlayData();
            }
        } else if (NetWorkState.is3G(mActivity.getApplicationContext())) {
            mActivity.mPlayerController.stop();
            mActivity.requestPlayData();
        } else {
            if (!mActivity.mPlayerController.isPaused()) {
                mActivity.requestPlayData();
            } else {
                mActivity.mVideoLayout.onActivityResume();
            }
        }
    }

    //暂停到后台
    public void onPause() {
        isFront = false;
        if (mActivity.mNetworkDialog != null && mActivity.mNetworkDialog.isShowing()) {
            // The dialog is nulled so a later Wi-Fi update does not treat it as still pending.
            mActivity.mNetworkDialog.cancel();
            mActivity.mNetworkDialog = null;
        }
    }

    public void onCreate() {
        NetworkObservable.getInstance().addObserver(this);
    }

    public void onDestroy() {
        NetworkObservable.getInstance().deleteObserver(this);
    }

    /* 当网络发生变化时回调此方法 */
    @Override
    public void update(Observable observable, Object data) {
        LogUtils.logInfo("player.update", data);
        // Updates whose payload is not a NetConnectStatus are ignored.
        if (data == null || !(data instanceof NetworkObservable.NetConnectStatus)) {
            return;
        }
        NetworkObservable.NetConnectStatus status = (NetworkObservable.NetConnectStatus) data;
        if (isFront) {
            doFront(status);
        } else {
            doBack(status);
        }

    }

    private void doBack(NetworkObservable.NetConnectStatus status) {
        // In the background only a switch to mobile data has an effect: playback stops and no data
        // is requested.
        if (status == NetworkObservable.NetConnectStatus.CONNECTED_3G) {
            mActivity.mPlayerController.stop();
        }
    }

    private void doFront(NetworkObservable.NetConnectStatus status) {
        switch (status) {
            case CONNECTED_3G:
                mActivity.mPlayerController.stop();
                mActivity.requestPlayData();
                break;
            case CONNECTED_WIFI:
                // An open network dialog is dismissed and data reloads; without one, data reloads
                // only if the player is neither playing nor paused.
                if (mActivity.mNetworkDialog != null) {
                    mActivity.mNetworkDialog.cancel();
                    mActivity.mNetworkDialog = null;
                    mActivity.requestPlayData();
                } else {
                    if (!mActivity.mPlayerController.isPlaying() && !mActivity.mPlayerController.isPaused()) {
                        mActivity.requestPlayData();
                    }
                }
                break;
            case DISCONNECTED:
                Toast.makeText(mActivity.getApplicationContext(), "断网啦", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
