/*
 * Reacts to network-status changes for the movie playback activity by reading and driving that
 * activity's fields directly. startObserving and stopObserving add it to and remove it from the
 * shared NetworkObservable instance. update hands each NetConnectStatus to one of two handlers,
 * chosen by the resumed flag that onResume and onPause set. In the background only a switch to
 * mobile data matters: progress is saved and playback paused. In the foreground the activity's
 * login dialog or a disconnect toast can also appear, and onResume applies similar checks to the
 * current connection.
 */
package com.torlato.play;

import android.widget.Toast;

import com.torlato.manager.NetworkObservable;
import com.torlato.manager.NetworkObservable.NetConnectStatus;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;

import java.util.Observable;
import java.util.Observer;

public class NetworkStatusObserver implements Observer {
    private boolean resumed = false;
    private MovieDetailPlayActivity activity;

    public NetworkStatusObserver(MovieDetailPlayActivity activity) {
        this.activity = activity;
    }

    private void handleStatusInBackground(NetConnectStatus value) {
        if (value == NetConnectStatus.CONNECTED_3G) {
            // Progress is written only when movie data is present, and always before the
            // controller is paused.
            if (activity.movieData.hasData()) {
                activity.watchHistory.writeProgress(activity.getPlayPosition());
            }
            activity.playbackController.onPause();
        }
    }

    private void handleStatusWhenResumed(NetConnectStatus value) {
        switch (value) {
            case CONNECTED_3G:
                if (activity.movieData.hasData()) {
                    activity.watchHistory.writeProgress(activity.getPlayPosition());
                }
                activity.playbackController.onPause();
                activity.showLoginDialog();
                break;
            case CONNECTED_WIFI:
                // An existing dialog is cancelled, cleared and replaced by a fresh login dialog.
                // Without one, the dialog appears only when playback is neither playing nor
                // paused.
                if (activity.alertDialog != null) {
                    activity.alertDialog.cancel();
                    activity.alertDialog = null;
                    activity.showLoginDialog();
                } else if (!activity.playbackController.isPlaying() && !activity.playbackController.isPaused()) {
                    activity.showLoginDialog();
                }
                break;
            case DISCONNECTED:
                Toast.makeText(activity.getApplicationContext(), "断网啦", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Queries the current connection instead of waiting for a change. On Wi-Fi a paused player
     * resumes and an uncompleted one gets the dialog. On mobile data progress is saved, playback
     * paused and the dialog shown. With neither connection, a paused player resumes and any other
     * state gets the dialog.
     */
    public void onResume() {
        resumed = true;
        if (NetworkUtils.isWifi(activity.getApplicationContext())) {
            if (activity.playbackController.isPaused()) {
                LogUtils.logInfo("NetworkHelper.onResume", activity.playbackController.isPaused(),
                        activity.playbackController.isCompleted());
                activity.playerWidget.onActivityResume();
            } else if (!activity.playbackController.isCompleted()) {
                activity.showLoginDialog();
            }
        } else if (NetworkUtils.isMobile(activity.getApplicationContext())) {
            if (activity.movieData.hasData()) {
                activity.watchHistory.writeProgress(activity.getPlayPosition());
            }
            activity.playbackController.onPause();
            activity.showLoginDialog();
        } else {
            if (activity.playbackController.isPaused()) {
                activity.playerWidget.onActivityResume();
            } else {
                activity.showLoginDialog();
            }
        }
    }

    /**
     * A dialog is cancelled only while showing; a hidden dialog stays referenced.
     */
    public void onPause() {
        resumed = false;
        if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
            activity.alertDialog.cancel();
            activity.alertDialog = null;
        }
    }

    public void startObserving() {
        NetworkObservable.getInstance().addObserver(this);
    }

    public void stopObserving() {
        NetworkObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.logInfo("player.update", data);
        // Payloads that are null or not a NetConnectStatus are ignored.
        if (null != data && data instanceof NetConnectStatus) {
            final NetConnectStatus value = (NetConnectStatus) data;
            if (resumed) {
                handleStatusWhenResumed(value);
            } else {
                handleStatusInBackground(value);
            }
        }
    }
}
