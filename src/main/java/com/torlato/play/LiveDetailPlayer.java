/*
 * Drives a live-stream player and keeps a bullet-comment (danmaku) overlay in step with playback.
 * Position callbacks keep a rolling window: seekPosition follows the playhead, and seekTarget sits
 * 10 minutes ahead of it. When playback passes seekTarget, or a seek happens, restartAtSeekPoint
 * clears the overlay and asks the WebSocket for a fresh range of comments. Buffering, errors,
 * completion and start/stop calls pause or resume the overlay, update the control widget and send
 * timing events to the activity. getDuration caches the last non-zero length so later zero
 * readings still return a usable value.
 */
package com.torlato.play;

import android.view.View;

import com.qihoo.qplayer.QMediaPlayer;
import com.torlato.chat.ChatMessages;
import com.torlato.chat.WebSocketManager;
import com.torlato.model.SocketMessageModel;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.utils.LogUtils;

public class LiveDetailPlayer extends BasePlayer {

    // 直播进入时候的快进点
    private int seekPosition = 0;

    // 总时间
    private int cachedDuration = 0;
    /**
     * Position to seek to after the next prepare; onPrepared resets it to 0 after it is used.
     */
    private int pendingSeek = 0;

    private LiveTwoPlayerControlViewWidget controlWidget;
    /**
     * Position in ms which, once passed, triggers the next danmaku request. It is kept 600000 ms
     * (15 min minus 5 min) ahead of the position it was computed from.
     */
    private int seekTarget = 0;
    private LiveDetailPlayerActivity activity;
    /**
     * Set in prepare() and read in onPrepared to bucket how long preparation took.
     */
    private long prepareStartTime = 0;
    private long bufferStartTime = 0;
    private OnPlayerErrorListener errorListener;

    public LiveDetailPlayer(LiveTwoPlayerControlViewWidget controlWidget,
            final LiveDetailPlayerActivity activity) {
        super(controlWidget.getControlViewList(), controlWidget.getQihooSurfaceView());
        this.controlWidget = controlWidget;
        this.activity = activity;
    }

    // -------------- 弹幕逻辑开始 --------------

    /**
     * 清空弹幕，并请求从快进点到锁定点之后的弹幕
     */
    private void restartAtSeekPoint() {
        // Only source type 2 loads danmaku over the socket. The requested range runs from
        // seekPosition to seekTarget plus 5 minutes. For example, a playhead at 120000 gives
        // seekTarget 720000, so the request covers 120000 to 1020000 ms.
        if (controlWidget.sourceType == 2) {
            controlWidget.clearDanmaku();
            SocketMessageModel message = ChatMessages.buildLoadMessage(seekPosition, seekTarget + 300000);
            WebSocketManager.getInstance().sendMessage(message);
        }
    }

    private void reportEvent(String event) {
        if (activity != null) {
            activity.sendStatEvent(event);
        }
    }

    /**
     * Re-anchors the request window at the current playhead without seeking, then reloads danmaku
     * for it.
     */
    public void resetSeekPoint() {
        // 跳到锁定点;
        seekTarget = mediaPlayer.getCurrentPosition() + 15 * 60 * 1000 - 5 * 60 * 1000;
        seekPosition = mediaPlayer.getCurrentPosition();
        restartAtSeekPoint();
    }

    @Override
    public void onProgress(int progress) {
        int duration = getDuration();
        // Seeks past the known duration are dropped. If getDuration has no cached value yet it
        // returns 0, so every positive seek is dropped.
        if (progress > duration) {
            return;
        }
        super.onProgress(progress);
        // 跳到锁定点;
        seekTarget = mediaPlayer.getCurrentPosition() + 15 * 60 * 1000 - 5 * 60 * 1000;
        seekPosition = mediaPlayer.getCurrentPosition();
        restartAtSeekPoint();
        // The overlay is also moved to the player's position, so comments already loaded for the
        // new window line up with the video.
        controlWidget.seekDanmaku(Long.valueOf(mediaPlayer.getCurrentPosition()));
    }

    @Override
    protected void onPositionChanged(int position, int duration) {
        super.onPositionChanged(position, duration);
        // The start point is updated before the check, so a reload requests from the current
        // position. For example, with seekTarget 720000, position 720500 moves seekTarget to
        // 1320000 and reloads.
        seekPosition = position;
        // 越过锁定点后, 推进锁定点并重新请求弹幕;
        if (position > seekTarget) {
            seekTarget = seekTarget + 15 * 60 * 1000 - 5 * 60 * 1000;
            restartAtSeekPoint();
        }
    }

    @Override
    protected void onError(QMediaPlayer player, int error, Object description) {
        reportEvent("player_error");
        showError(description);
        // The overlay stops with the video; errorListener is told last, after the error UI is
        // shown.
        controlWidget.pauseDanmaku();
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    public void setErrorListener(OnPlayerErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void showError(Object description) {
        super.showError(description);
        showControls();
    }

    @Override
    protected void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        // Percent 0 marks the start of a stall and percent 100 marks its end. Stall time is
        // measured in whole seconds and grouped as under 10, under 60, or 60 and up. For example,
        // a 12 s stall reports player_buffer_10.
        if (percent == 0) {
            bufferStartTime = System.currentTimeMillis();
            controlWidget.pauseDanmaku();
        } else if (percent == 100) {
            controlWidget.resumeDanmaku();
            long bufferPeriod = (System.currentTimeMillis() - bufferStartTime) / 1000;
            if (bufferPeriod < 10) {
                reportEvent("player_buffer_1");
            } else if (bufferPeriod < 60) {
                reportEvent("player_buffer_10");
            } else {
                reportEvent("player_buffer_60");
            }
        }
    }

    // -------------- 弹幕逻辑结束 --------------

    @Override
    public void onStarted() {
        // From Prepared or Paused the native player is resumed in place. Every other listed state
        // hands control back to the activity, which starts playback again.
        switch (mediaPlayer.getState()) {
            case Prepared:
            case Paused:
                LogUtils.d("player:Prepared|Paused ");
                LogUtils.logInfo("Prepared|Paused", "start");
                try {
                    super.onStarted();
                    prepare();
                } catch (IllegalStateException e) {
                    LogUtils.logInfo("controller", "start", "error");
                }
                break;
            case Stopped:
            case Error:
            case Idle:
            case Preparing:
                LogUtils.logInfo("Stopped|Error", "start");
                LogUtils.d("player:Stopped|Error");
                activity.startPlay();
                break;
            case PlaybackCompleted:
                LogUtils.logInfo("PlaybackCompleted", "start");
                LogUtils.d("player:PlaybackCompleted");
                activity.startPlay();
                // Toggling visibility makes the surface be shown again after a completed stream.
                surfaceView.setVisibility(View.INVISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopped() {
        try {
            super.onStopped();
            controlWidget.fullControlView.markPaused();
            controlWidget.liveControlView.showPausedState();
            controlWidget.pauseDanmaku();
        } catch (IllegalStateException e) {
            LogUtils.logInfo("controller", "pause", "error");
        }
    }

    @Override
    public int getDuration() {
        int duration = 0;
        // The native call can throw UnsatisfiedLinkError. That case is treated like a zero
        // duration.
        try {
            duration = super.getDuration();
        } catch (UnsatisfiedLinkError e) {

        }

        // Zero means unknown, so the last non-zero value is returned instead. Any non-zero value
        // replaces the cache.
        if (duration == 0) {
            duration = cachedDuration;
        } else {
            cachedDuration = duration;
        }
        return duration;
    }

    @Override
    public void showComplete() {
        super.showComplete();
        controlWidget.onActivityPause();
        controlWidget.pauseDanmaku();
        hideControls();
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        // Called only to refresh cachedDuration, so onProgress below can check seeks against it.
        getDuration();
        controlWidget.clearDanmaku();
        controlWidget.startDanmaku();
        // When a resume point exists, the window is pushed forward and a seek is made. Otherwise
        // seekTarget is 0, so the first position callback above 0 starts a danmaku load.
        if (pendingSeek != 0) {
            // 播放上次扫到的点
            seekTarget = seekTarget + 15 * 60 * 1000 - 5 * 60 * 1000;
            onProgress(pendingSeek);
            pendingSeek = 0;
        } else {
            seekTarget = 0;
        }
        surfaceView.requestLayout();

        // The time is counted from the last prepare() call and grouped like buffering: under 10 s,
        // under 60 s, or longer.
        long prepareInterval = (System.currentTimeMillis() - prepareStartTime) / 1000;
        if (prepareInterval < 10) {
            reportEvent("player_prepare_1");
        } else if (prepareInterval < 60) {
            reportEvent("player_prepare_10");
        } else {
            reportEvent("player_prepare_60");
        }

    }

    @Override
    protected void onCompletion() {
        controlWidget.exitFullScreen();
        // The window is reset so the next playback requests danmaku from the start.
        seekPosition = 0;
        showComplete();
    }

    /**
     * Only puts the controls and overlay into the paused state.
     */
    public void initMediaPlayer() {
        onStopped();
    }

    public void applyConfig() {
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void prepare() {
        controlWidget.resumeDanmaku();
        controlWidget.fullControlView.markPlaying();
        controlWidget.liveControlView.showPlaying();
        showControls();
        prepareStartTime = System.currentTimeMillis();
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public void hideControls() {
        controlWidget.resetControls();
    }

    public void showControls() {
        controlWidget.setPlayControlsEnabled(true);
    }

    public boolean isStarted() {
        QMediaPlayer.States state = mediaPlayer.getState();
        return state == QMediaPlayer.States.Started;
    }

    public boolean isPaused() {
        QMediaPlayer.States state = mediaPlayer.getState();
        return state == QMediaPlayer.States.Paused;
    }

    public boolean isPlaybackCompleted() {
        QMediaPlayer.States state = mediaPlayer.getState();
        return state == QMediaPlayer.States.PlaybackCompleted;
    }

    /**
     * Runs the full completion path: exits full screen, resets the window, pauses the overlay and
     * hides the controls.
     */
    public void restartPlayback() {
        onCompletion();
    }

}
