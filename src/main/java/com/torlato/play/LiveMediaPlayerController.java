/*
 * Drives a live-stream player and keeps its two control views, the danmaku overlay and the buy-tip
 * widget in step with player events. Player callbacks (prepared, positionChange, buffering, error
 * and completion) update the widget and report timing tags to the hosting activity. start decides
 * from the player state whether to play or to ask the activity for fresh play data. Danmaku are
 * fetched in windows: mLoadTime holds the position at which the next window is requested over the
 * socket connection, and seeks and preparation reset it. Only the widget-and-activity constructor
 * sets mTwoControllerWidget and mActivity.
 */
package com.torlato.play;

import android.view.View;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.socks.library.KLog;
import com.torlato.chat.DanmakuHelper;
import com.torlato.chat.WebSocketConnectManager;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.utils.LogUtils;

import java.util.List;

public class LiveMediaPlayerController extends SimpleMediaPlayerController {

    /**
     * Last position reported by positionChange or read after a seek. getCurrentPosition returns
     * this cached value rather than querying the player.
     */
    private int mCurrentPosition = 0;

    /**
     * Last non-zero duration, returned whenever the player reports 0.
     */
    private int mDuration = 0;

    private int mStartTime = 0;
    /**
     * Position threshold that triggers the next danmaku request.
     */
    private int mLoadTime = 0;
    private PlayerControllerListener mPlayerControllerListener;
    private LiveDetailPlayerActivity mActivity;


    private View mBuyTipView;
    /**
     * Set in onPlay; prepared measures preparation time from it.
     */
    private long mPrepareStartTime = 0;
    /**
     * Set when buffering reports 0 and used when it reports 100.
     */
    private long mBufferStartTime = 0;
    private boolean isTaste;//是否试看

    private LiveTwoPlayerControlViewWidget mTwoControllerWidget;

    public LiveMediaPlayerController(ITorlatoControlView controlViewList, QihooSurfaceView surfaceView) {
        super(controlViewList, surfaceView);
    }

    public LiveMediaPlayerController(List<ITorlatoControlView> controlViewList, QihooSurfaceView surfaceView) {
        super(controlViewList, surfaceView);
    }

    public LiveMediaPlayerController(LiveTwoPlayerControlViewWidget twoControlViewWidget, LiveDetailPlayerActivity activity) {
        super(twoControlViewWidget.getControlViewList(), twoControlViewWidget.getQihooSurfaceView());
        this.mTwoControllerWidget = twoControlViewWidget;
        this.mActivity = activity;
    }

    public void setBuyTipView(View buyTipView) {
        this.mBuyTipView = buyTipView;
    }

    @Override
    protected void positionChange(int position, int buffer) {
        super.positionChange(position, buffer);
        mCurrentPosition = position;
        // Passing the threshold moves it 600000 forward from its old value and requests danmaku
        // from the current position up to the new threshold plus 300000. For example, starting
        // from 0 at position 1000, the threshold becomes 600000 and the window runs from 1000 to
        // 900000. The next request therefore fires while 300000 of that window remain.
        if (mCurrentPosition > mLoadTime) {
            mLoadTime = mLoadTime + 900000 - 300000;
            delayLoadDanmakuData();
        }
    }

    public void onPause() {
        pause();
    }

    public void onResume() {

        // toggle visibility so the surface is recreated
        mSurfaceView.setVisibility(View.INVISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPlay() {
        mTwoControllerWidget.resumeDanmaku();
        mTwoControllerWidget.mFullControlView.onVideoStart();
        mTwoControllerWidget.mSmallControlView.onVideoStart();
        hideBuyTips();
        mPrepareStartTime = System.currentTimeMillis();
    }

    @Override
    public int getDuration() {
        int videoDuration = 0;
        try {
            // Native errors from the player library are swallowed, leaving 0 so the cached
            // duration is returned instead.
            videoDuration = super.getDuration();
        } catch (UnsatisfiedLinkError error) {
        }
        if (videoDuration == 0) {
            videoDuration = mDuration;
        } else {
            mDuration = videoDuration;
        }
        return videoDuration;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Seeks past the known duration are ignored without error.
        if (msec > getDuration()) return;
        super.seekTo(msec);
        //重新设置加载弹幕长度
        mLoadTime = mMediaPlayer.getCurrentPosition() + 900000 - 300000;
        // Reads the actual position after the seek, which may differ from msec, and aligns the
        // danmaku overlay with it.
        mCurrentPosition = mMediaPlayer.getCurrentPosition();
        delayLoadDanmakuData();
        mTwoControllerWidget.seekToDanmakuTime((long) mMediaPlayer.getCurrentPosition());

    }

    @Override
    public void start() throws IllegalStateException {
        // States not listed here, such as Started, fall through and do nothing.
        switch (mMediaPlayer.getState()) {
            // In states where the player cannot start, the activity is asked for new play data
            // instead.
            case Idle:
            case Preparing:
            case Stopped:
            case Error:
                LogUtils.logInfo("Stopped|Error", "start");
                KLog.e("player:Stopped|Error");
                mActivity.requestPlayData();
                break;
            case PlaybackCompleted:
                LogUtils.logInfo("PlaybackCompleted", "start");
                KLog.e("player:PlaybackCompleted");
                mActivity.requestPlayData();
                // toggle visibility so the surface is recreated
                mSurfaceView.setVisibility(View.INVISIBLE);
                mSurfaceView.setVisibility(View.VISIBLE);
                break;
            case Prepared:
            case Paused:
                KLog.e("player:Prepared|Paused ");
                LogUtils.logInfo("Prepared|Paused", "start");
                try {
                    super.start();
                    // onPlay runs only if super.start did not throw.
                    onPlay();
                } catch (IllegalStateException ex) {
                    LogUtils.logInfo("controller","start","error");
                }
                break;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        try {
            // The control views and danmaku are paused only when the player pause succeeds.
            super.pause();
            mTwoControllerWidget.mFullControlView.onVideoPaused();
            mTwoControllerWidget.mSmallControlView.onVideoPaused();
            mTwoControllerWidget.pauseDanmaku();
        } catch (IllegalStateException e) {
            LogUtils.logInfo("controller", "pause", "error");
        }
    }

    @Override
    protected void buffering(int percentage) {
        super.buffering(percentage);
        if (percentage == 0) { //缓冲开始
            mBufferStartTime = System.currentTimeMillis();
            mTwoControllerWidget.pauseDanmaku();
        } else if (percentage == 100) { //缓冲结束
            mTwoControllerWidget.resumeDanmaku();
            // Buffering time in whole seconds is bucketed: under 10 tags player_buffer_1, 10 to 59
            // tags player_buffer_10, and anything longer tags player_buffer_60. For example, 25
            // seconds gives player_buffer_10.
            long time = (System.currentTimeMillis() - mBufferStartTime) / 1000;
            if (time < 10) {
                tag("player_buffer_1");
            } else if (time < 60) {
                tag("player_buffer_10");
            } else {
                tag("player_buffer_60");
            }
        }
    }

    public void showBuyTips() {
        mTwoControllerWidget.show();
    }

    public void hideBuyTips() {
        mTwoControllerWidget.enableControll(true);
    }

    public void setStartTime(int start) {
        mStartTime = start;
    }

    @Override
    protected void prepared() {
        super.prepared();
        // caches the duration
        getDuration();
        mTwoControllerWidget.clearDanmaku();
        mTwoControllerWidget.startDanmaku();
        // A pending start time is applied once and then cleared; seekTo recomputes mLoadTime from
        // the new position anyway.
        if (mStartTime != 0) {
            mLoadTime = mLoadTime + 900000 - 300000;
            seekTo(mStartTime);
            mStartTime = 0;
        } else {
            mLoadTime = 0;
        }

        mSurfaceView.requestLayout();
        // Seconds since the last onPlay, bucketed the same way as the buffering tags.
        long time = (System.currentTimeMillis() - mPrepareStartTime) / 1000;
        if (time < 10) {
            tag("player_prepare_1");
        } else if (time < 60) {
            tag("player_prepare_10");
        } else {
            tag("player_prepare_60");
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.getState() == QMediaPlayer.States.Started;
    }

    public boolean isPaused() {
        return mMediaPlayer.getState() == QMediaPlayer.States.Paused;
    }

    public boolean isCompleted() {
        return mMediaPlayer.getState() == QMediaPlayer.States.PlaybackCompleted;
    }

    @Override
    public void showError(Object error) {
        super.showError(error);
        hideBuyTips();
    }

    @Override
    protected void error(QMediaPlayer mp, int what, Object extra) {
        tag("player_error");
        showError(extra);
        mTwoControllerWidget.pauseDanmaku();
        // The listener is optional.
        if (mPlayerControllerListener != null) {
            mPlayerControllerListener.onPlayerError();
        }
    }

    public void doComplete() {
        completion();
    }

    @Override
    protected void completion() {
        mTwoControllerWidget.toSmallScreen();
        // Resets the cached position so that a later getCurrentPosition reports 0.
        mCurrentPosition = 0;
        showComplete();
    }


    public void setPlayerControllerListener(PlayerControllerListener playerControllerListener) {
        this.mPlayerControllerListener = playerControllerListener;
    }

    public interface PlayerControllerListener {
        void onPlayerError();
    }

    @Override
    public void showComplete() {
        super.showComplete();
        mTwoControllerWidget.showCompleted();
        mTwoControllerWidget.pauseDanmaku();

        //播放结束
        showBuyTips();
    }

    private void tag(String tag) {
        // Tags are dropped when no activity was given, as happens with the two list-based
        // constructors.
        if (mActivity != null) {
            mActivity.tag(tag);
        }
    }

    public void loadDanmakuData() {
        // Restarts the danmaku window from the player's live position, in the same way seekTo
        // does.
        mLoadTime = mMediaPlayer.getCurrentPosition() + 900000 - 300000;
        mCurrentPosition = mMediaPlayer.getCurrentPosition();
        delayLoadDanmakuData();
    }

    private void delayLoadDanmakuData() {
        // danmaku are only requested in full-screen state
        if (mTwoControllerWidget.mState == 2) {
            // Clears the existing danmaku, then asks the server over the shared socket for those
            // from the current position up to the threshold plus 300000.
            mTwoControllerWidget.clearDanmaku();
            WebSocketConnectManager.getInstance().sendToServerMessage(DanmakuHelper.buildLoadData(mCurrentPosition, mLoadTime + 300000));
        }
    }
}
