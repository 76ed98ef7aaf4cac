/*
 * Drives playback for the short-movie detail screen, keeping a two-view control widget and a
 * danmaku overlay in step with player state. Position updates advance a danmaku load window whose
 * trigger point is mLoadTime; crossing it sends a load request through WebSocketManager. Start
 * requests depend on player state: prepared or paused players resume, and the others ask the
 * activity to start playback again. Prepare and buffering times are bucketed into stat events sent
 * to the activity, and trial playback ends with a buy prompt.
 */
package com.torlato.play;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.socks.library.KLog;
import com.torlato.chat.ChatMessages;
import com.torlato.chat.WebSocketManager;
import com.torlato.utils.LogUtils;

import java.util.List;

/**
 * 电影播放器组件控制
 */
public class ShortMediaPlayerController extends SimpleMediaPlayerController implements IMediaPlayerController {

    /**
     * Set, like mActivity, only by the widget-and-activity constructor.
     */
    private TwoPlayerControlViewWidget mTwoControllerWidget;

    private View mBuyTipView;
    /**
     * Cached position in ms that getCurrentPosition returns instead of asking the player; reset to
     * 0 on completion.
     */
    private int mCurrentPosition = 0;
    /**
     * Last non-zero duration, kept as the fallback in getDuration.
     */
    private int mDuration = 0;

    /**
     * Start position in ms, applied once in onPrepared and then cleared.
     */
    private int mStartTime = 0;

    private static final int TIME_TASTE = 360000;

    private ShortMovieDetailPlayActivity mActivity;

    public void setBuyTipView(View view) {
        mBuyTipView = view;
    }

    public ShortMediaPlayerController(PlayerViewControl controlViewList, QihooSurfaceView surfaceView) {
        super(controlViewList, surfaceView);
    }


    public ShortMediaPlayerController(List<PlayerViewControl> controlViewList, QihooSurfaceView surfaceView) {
        super(controlViewList, surfaceView);
    }

    public ShortMediaPlayerController(TwoPlayerControlViewWidget controlViewWidget, ShortMovieDetailPlayActivity activity) {
        super(controlViewWidget.getControlViewList(), controlViewWidget.getQihooSurfaceView());
        mTwoControllerWidget = controlViewWidget;
        mActivity = activity;
    }

    @Override
    protected void onPositionChanged(int duration, int position) {
        super.onPositionChanged(duration, position);
        // The first argument is what gets cached as the current position.
        mCurrentPosition = duration;
        // Each crossing moves the trigger 600000 ms ahead. Example: mLoadTime 0 and an update of
        // 1000 give mLoadTime 600000 and a request for (1000, 900000).
        if (duration > mLoadTime) {
            mLoadTime += 900000 - 300000;
            delayLoadDanmakuData();
        }
    }
    
    @Override
    protected void onSeekComplete() {
        super.onSeekComplete();
    }

    public void onPause() {
        // Pausing goes through onStopped, so both control views are also marked paused.
        onStopped();
    }

    public void onResume(boolean showPausedState) {
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPlay() {
        mTwoControllerWidget.fullControlView.markPlaying();
        mTwoControllerWidget.liveControlView.showPlaying();

        // Timer that onPrepared reads to bucket how long preparing took.
        mPrepareStartTime = System.currentTimeMillis();
    }

    @Override
    public int getDuration() {
        int tmp = 0;
        // The native call can throw UnsatisfiedLinkError; that failure and a 0 result both return
        // the cached duration, and any non-zero result refreshes the cache.
        try {
            tmp = super.getDuration();
        } catch (UnsatisfiedLinkError e) {
            // fall back to the last known duration
        }
        if (tmp == 0) {
            tmp = mDuration;
        } else {
            mDuration = tmp;
        }
        return tmp;
    }

    @Override
    public int getCurrentPosition() {
        int time = mCurrentPosition;
        return time;
    }

    @Override
    public void onProgress(int msec) throws IllegalStateException {
        // While the duration is still unknown (0) every positive seek is ignored.
        if (msec <= getDuration()) {
            super.onProgress(msec);
            mTwoControllerWidget.clearDanmaku();
            // A seek recentres the window. Example: seeking to 1200000 sets mLoadTime to 1800000
            // and requests (1200000, 2100000) before the overlay jumps to the new time.
            mLoadTime = mediaPlayer.getCurrentPosition() + 900000 - 300000;
            mCurrentPosition = mediaPlayer.getCurrentPosition();
            delayLoadDanmakuData();
            mTwoControllerWidget.seekDanmaku((long) mediaPlayer.getCurrentPosition());
            KLog.d("webSocket", "mLoadTime:" + mLoadTime);
        }
        KLog.e("getDuration:" + getDuration());
        KLog.e("seekTo:" + msec);
    }

    @Override
    public void onStarted() throws IllegalStateException {
        switch (mediaPlayer.getState()) {
            case Prepared:
            case Paused:
                KLog.e("player:Prepared|Paused ");
                LogUtils.logInfo("Prepared|Paused", "start");
                try {
                    // If starting throws, onPlay is skipped, so the controls are not marked as
                    // playing.
                    super.onStarted();
                    onPlay();
                } catch (IllegalStateException error) {
                    LogUtils.logInfo("controller", "start", "error");
                }
                break;
            case Idle:
            case Preparing:
            case Stopped:
            case Error:
                LogUtils.logInfo("Stopped|Error", "start");
                KLog.e("player:Stopped|Error");
                mActivity.startPlay();
                break;
            case PlaybackCompleted:
                LogUtils.logInfo("PlaybackCompleted", "start");
                KLog.e("player:PlaybackCompleted");

                // The surface is hidden and shown again before the activity restarts playback
                // after completion.
                surfaceView.setVisibility(View.INVISIBLE);
                surfaceView.setVisibility(View.VISIBLE);

                mActivity.startPlay();
                break;
            // States not listed, such as Started, are ignored.
            default:
                return;
        }
    }

    @Override
    public void onStopped() throws IllegalStateException {
        try {
            super.onStopped();
            mTwoControllerWidget.fullControlView.markPaused();
            mTwoControllerWidget.liveControlView.showPausedState();
        } catch (IllegalStateException error) {
            KLog.e(mediaPlayer.getState() + ":" + error.getMessage());
            LogUtils.logInfo("controller", "pause", "error");
        }
    }

    /**
     * Trial playback flag; when set, showComplete adds the buy prompt.
     */
    private boolean isTaste;

    public void setTaste(boolean taste) {
        isTaste = taste;
    }

    private long mPrepareStartTime = 0;
    private long mBufferStartTime = 0;

    @Override
    protected void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        // Only 0 and 100 percent matter. Elapsed seconds are truncated, so 9.9 s counts as 9 and
        // tags player_buffer_1, while 25 s tags player_buffer_10.
        if (percent == 0) {
            mBufferStartTime = System.currentTimeMillis();
            mTwoControllerWidget.pauseDanmaku();
        } else if (percent == 100) {
            mTwoControllerWidget.resumeDanmaku();
            long duration = (System.currentTimeMillis() - mBufferStartTime) / 1000;
            if (duration < 10) {
                tag("player_buffer_1");
            } else if (duration < 60) {
                tag("player_buffer_10");
            } else {
                tag("player_buffer_60");
            }
        }
    }

    public void showBuyTips() {
        // A view can have only one parent, so the tip is detached first; addView would otherwise
        // throw. setBuyTipView must have been called beforehand.
        ViewGroup buyTipParent = (ViewGroup) mBuyTipView.getParent();
        if (buyTipParent != null) {
            buyTipParent.removeView(mBuyTipView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mTwoControllerWidget.addView(mBuyTipView, params);
        mTwoControllerWidget.setPlayControlsEnabled(true);
        mTwoControllerWidget.resetControlState();
        // The tip is centred in the widget and the controls are reset and hidden behind it.
        mTwoControllerWidget.setControlsVisible(false, -1, "");

    }

    public void hideBuyTips() {
        ViewGroup buyTipParent = (ViewGroup) mBuyTipView.getParent();
        if (buyTipParent != null) {
            buyTipParent.removeView(mBuyTipView);
        }
        mTwoControllerWidget.setPlayControlsEnabled(true);
    }

    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }

    /**
     * Position in ms at which the next danmaku batch is requested.
     */
    private int mLoadTime = 0;

    @Override
    protected void onPrepared() {
        super.onPrepared();
        // Called early so the duration is cached before the first fallback is needed.
        getDuration();
        surfaceView.requestLayout();
        mTwoControllerWidget.clearDanmaku();
        mTwoControllerWidget.startDanmaku();
        // Resets the danmaku window before any start seek; without one the next position update
        // past 0 reloads from there.
        mLoadTime = 0;
        // onProgress recomputes mLoadTime from the start position, which overrides the reset
        // above; the start time is cleared whether or not the seek was accepted.
        if (mStartTime != 0) {
            onProgress(mStartTime);
            mStartTime = 0;
        }

        // Elapsed time is measured from the last onPlay. For example, 3.5 s truncates to 3 and
        // tags player_prepare_1.
        long duration = (System.currentTimeMillis() - mPrepareStartTime) / 1000;
        if (duration < 10) {
            tag("player_prepare_1");
        } else if (duration < 60) {
            tag("player_prepare_10");
        } else {
            tag("player_prepare_60");
        }
    }

    public boolean isPlaying() {
        // Only the Started state counts as playing; Preparing or Prepared return false.
        if (mediaPlayer.getState() == QMediaPlayer.States.Started) {
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        if (mediaPlayer.getState() == QMediaPlayer.States.Paused) {
            return true;
        }
        return false;
    }

    public boolean isCompleted() {
        if (mediaPlayer.getState() == QMediaPlayer.States.PlaybackCompleted) {
            return true;
        }
        return false;
    }

    @Override
    public void showError(Object errorType) {
        super.showError(errorType);
    }

    @Override
    protected void onError(QMediaPlayer mp, int what, Object extra) {
        tag("player_error");
        showError(extra);
        mTwoControllerWidget.pauseDanmaku();
        // The listener is optional and is notified only after the error view and danmaku pause.
        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPlayerError();
        }
    }

    public void doComplete() {
        // Runs the completion handling without a player event.
        onCompletion();
    }

    @Override
    protected void onCompletion() {
        mTwoControllerWidget.exitFullScreen();
        // After this, getCurrentPosition returns 0, so RecordHelper.write(int) saves a restart
        // from the beginning.
        mCurrentPosition = 0;
        showComplete();
        mTwoControllerWidget.pauseDanmaku();
    }

    public interface PlayerControllerListener {
        public void onPlayerError();
    }

    private PlayerControllerListener mPlayerControllerListener;

    public void setPlayerControllerListener(PlayerControllerListener playerControllerListener) {
        mPlayerControllerListener = playerControllerListener;
    }

    @Override
    public void showComplete() {
        super.showComplete();
        mTwoControllerWidget.resetControls();
        if (isTaste) {
            showBuyTips();
        }
    }

    public void loadDanmakuData() {
        mTwoControllerWidget.clearDanmaku();
        // Same window recentring as a seek, but the player position is not changed.
        mLoadTime = mediaPlayer.getCurrentPosition() + 900000 - 300000;
        mCurrentPosition = mediaPlayer.getCurrentPosition();
        delayLoadDanmakuData();
    }

    private void delayLoadDanmakuData() {
        WebSocketManager.getInstance().sendMessage(
                ChatMessages.buildLoadMessage(mCurrentPosition, mLoadTime + 300000));
    }
    
    private void tag(String event) {
        // Stat events are dropped when no activity was given.
        if (mActivity != null) {
            mActivity.reportStat(event);
        }
    }
}
