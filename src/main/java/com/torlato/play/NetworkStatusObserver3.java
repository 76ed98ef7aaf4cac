/*
 * Reacts to network changes for the live detail activity. register and unregister attach this
 * observer to the shared NetworkObservable. onResume and onPause set the resumed flag and apply
 * the current network on resume. While resumed, update sends each status to
 * handleBackgroundStatus, which can toast, dismiss the network dialog or start play. Otherwise it
 * goes to handleForegroundStatus, which reacts only to 3G.
 */
package com.torlato.play;

import android.widget.Toast;

import com.torlato.manager.NetworkObservable;
import com.torlato.manager.NetworkObservable.NetConnectStatus;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;

import java.util.Observable;
import java.util.Observer;

public class NetworkStatusObserver3 implements Observer {

    private LiveDetailPlayerActivity activity;

    private boolean resumed = false;

    public NetworkStatusObserver3(LiveDetailPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Only a move to 3G is handled: playback goes through the completion path and is not
     * restarted.
     */
    private void handleForegroundStatus(NetConnectStatus status) {
        if (status == NetConnectStatus.CONNECTED_3G) {
            activity.playInfo.hasVideo();
            activity.player.restartPlayback();
        }
    }

    private void handleBackgroundStatus(NetConnectStatus status) {
        switch (status) {
            case DISCONNECTED:
                Toast.makeText(activity.getApplicationContext(), "断网啦", Toast.LENGTH_SHORT).show();
                break;
            case CONNECTED_WIFI:
                // A pending network dialog is closed and play starts. Without a dialog, play
                // starts only if the player is neither playing nor paused, so a user's pause is
                // kept.
                if (activity.networkDialog != null) {
                    activity.networkDialog.cancel();
                    activity.networkDialog = null;
                    activity.startPlay();
                } else {
                    if (!activity.player.isStarted() && !activity.player.isPaused()) {
                        activity.startPlay();
                    }
                }
                break;
            case CONNECTED_3G:
                // On mobile data the stream is reset through the completion path and then started
                // again.
                activity.playInfo.hasVideo();
                activity.player.restartPlayback();
                activity.startPlay();
                break;
            default:
                break;
        }
    }

    public void onResume() {
        resumed = true;
        if (NetworkUtils.isWifi(activity.getApplicationContext())) {
            // On WiFi a paused player is resumed through the controller. A player that has not
            // finished is started, and a finished one is left alone.
            if (activity.player.isPaused()) {
                LogUtils.logInfo("NetworkHelper.onResume", activity.player.isPaused(),
                        activity.player.isPlaybackCompleted());
                activity.playController.onActivityResume();
            } else {
                if (!activity.player.isPlaybackCompleted()) {
                    activity.startPlay();
                }
            }
        } else if (NetworkUtils.isMobile(activity.getApplicationContext())) {
            // On mobile data the stream is always reset and restarted.
            activity.playInfo.hasVideo();
            activity.player.restartPlayback();
            activity.startPlay();
        } else {
            // With neither WiFi nor mobile data, a paused player is resumed and anything else is
            // started.
            if (activity.player.isPaused()) {
                activity.playController.onActivityResume();
            } else {
                activity.startPlay();
            }
        }
    }

    public void onPause() {
        // Later network events go to handleForegroundStatus; a dialog that is still open is
        // closed.
        resumed = false;
        if (activity.networkDialog != null && activity.networkDialog.isShowing()) {
            activity.networkDialog.cancel();
            activity.networkDialog = null;
        }
    }

    public void register() {
        Observable observable = NetworkObservable.getInstance();
        observable.addObserver(this);
    }

    public void unregister() {
        Observable observable = NetworkObservable.getInstance();
        observable.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.logInfo("player.update", data);
        // Events without a NetConnectStatus payload are ignored.
        if (data != null && data instanceof NetConnectStatus) {
            NetConnectStatus status = (NetConnectStatus) data;
            if (resumed) {
                handleBackgroundStatus(status);
            } else {
                handleForegroundStatus(status);
            }

        }
    }

}
