/*
 * Keeps the player activity's playback in line with network changes. Between onCreate and
 * onDestroy it is registered with the shared NetworkObservable, whose status updates reach
 * update(). onResume and onPause toggle isFront, which decides whether an update gets the
 * foreground or the background handling. Both paths drive fields of the activity directly: the
 * player controller, the record helper, the data helper and the network dialog.
 */
package com.torlato.play;

import android.widget.Toast;

import com.torlato.manager.NetworkObservable;
import com.torlato.manager.NetworkObservable.NetConnectStatus;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetWorkState;

import java.util.Observable;
import java.util.Observer;

public class PlayerNetworkHelper implements Observer {
    private MovieDetailPlayActivity mActivity;

    public PlayerNetworkHelper(MovieDetailPlayActivity activity) {
        mActivity = activity;
    }

    /**
     * Stays false until the first onResume, so updates that arrive before then take the background
     * path.
     */
    private boolean isFront = false;

    public void onResume() {
        isFront = true;
        // Wi-Fi is checked before mobile data, and anything else is treated as offline.
        if (NetWorkState.isWifi(mActivity.getApplicationContext())) { // wifi模式
            // A paused player is resumed through the layout rather than re-requested; if it has
            // completed, nothing happens.
            if (mActivity.mPlayerController.isPaused()) {
                LogUtils.logInfo(new Object[]{"NetworkHelper.onResume", mActivity.mPlayerController.isPaused(),
                        mActivity.mPlayerController.isCompleted()});
                mActivity.mVideoLayout.onActivityResume();
            } else if (!mActivity.mPlayerController.isCompleted()) {
                mActivity.requestPlayData();
            }
        } else if (NetWorkState.is3G(mActivity.getApplicationContext())) { // 切换成3G网络.
            // Progress is saved only when play data exists, and before stop() is called.
            if (mActivity.mDataHelper.hasData()) {
                // 清清当前记录
                mActivity.mRecordHelper.write(mActivity.getTotalTime());
            }
            // 停止播放.
            mActivity.mPlayerController.stop();
            // 重新进行请求，弹出对话框
            mActivity.requestPlayData();
        } else { // 处于断网模式
            // Offline, anything not paused is requested again, even a completed video.
            if (mActivity.mPlayerController.isPaused()) {
                mActivity.mVideoLayout.onActivityResume();
            } else {
                mActivity.requestPlayData();
            }
        }
    }

    public void onPause() {
        isFront = false;
        // 将对话框清除.
        if (mActivity.mNetworkDialog != null && mActivity.mNetworkDialog.isShowing()) {
            mActivity.mNetworkDialog.cancel();
            mActivity.mNetworkDialog = null;
        }
    }

    public void onCreate() {
        // Must be paired with onDestroy; otherwise the singleton keeps referencing this helper and
        // its activity.
        NetworkObservable.getInstance().addObserver(this);
    }

    public void onDestroy() {
        NetworkObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.logInfo(new Object[]{"player.update", data});
        // Payloads that are not a NetConnectStatus are ignored.
        if (data != null && data instanceof NetConnectStatus) {
            NetConnectStatus state = (NetConnectStatus) data;
            if (isFront) {
                doFront(state);
            } else {
                doBack(state);
            }
        }
    }

    private void doBack(NetConnectStatus state) {
        switch (state) {
        // In the background, only mobile data acts: progress is saved and playback stopped without
        // a new request, and onResume re-checks the network later.
        case CONNECTED_3G:
            if (mActivity.mDataHelper.hasData()) {
                // 清清当前记录
                mActivity.mRecordHelper.write(mActivity.getTotalTime());
            }
            // 停止播放.
            mActivity.mPlayerController.stop();
            break;
        default:
            break;
        }
    }

    private void doFront(NetConnectStatus state) {
        switch (state) {
        case CONNECTED_WIFI:
            // 当前显示出对话框的情况下，重新走一次，相当于onResume
            if (mActivity.mNetworkDialog != null) {
                mActivity.mNetworkDialog.cancel();
                mActivity.mNetworkDialog = null;
                mActivity.requestPlayData();
            } else {
                // 如果当前播放正常的情况下，不用按照当前状态进行播放
                if (!mActivity.mPlayerController.isPlaying() && !mActivity.mPlayerController.isPaused()) {
                    mActivity.requestPlayData();
                }
            }
            break;
        case CONNECTED_3G:
            // 如果正在播放的话，走异常的流程.
            // 清清当前缓存记录
            if (mActivity.mDataHelper.hasData()) {
                mActivity.mRecordHelper.write(mActivity.getTotalTime());
            }
            // 停止播放.
            mActivity.mPlayerController.stop();
            // 重新进行请求，弹出对话框
            mActivity.requestPlayData();
            break;
        // A disconnect only shows a toast; playback is not stopped here.
        case DISCONNECTED:
            // 提示出错.
            Toast.makeText(mActivity.getApplicationContext(), "断网啦", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

}
