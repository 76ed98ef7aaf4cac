/*
 * Player controller for the movie detail screen that keeps danmaku in step with QMediaPlayer
 * playback and reports timing events to the activity. Position updates, seeks and prepare move the
 * boundary mLoadTime. Passing it clears danmaku and asks WebSocketManager for comments from the
 * current position. Play, pause, buffering, error and completion callbacks update the widget's
 * full and live control views and pause or resume danmaku. In taste mode a buy tip appears on
 * completion. Only the third constructor sets the widget and activity that most callbacks use.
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

public class MyMediaPlayerController extends SimpleMediaPlayerController
		implements PlayerProgress {
	private static final int TIME_TASTE = 6 * 60 * 1000; // 试看时长，单位：毫秒

	private View mBuyTipView;
	private boolean isTaste;
	/**
	 * Last known playback position. getCurrentPosition returns this cached value instead of
	 * querying the player.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Last non-zero duration, returned whenever the player reports 0.
	 */
	private int mDuration = 0;
	private int mStartTime = 0;
	private MovieDetailPlayActivity mActivity;
	private TwoPlayerControlViewWidget mTwoControllerWidget;
	/**
	 * Position in ms past which the next danmaku batch is requested.
	 */
	private int mLoadTime = 0;
	private long mPrepareStartTime = 0;
	private long mBufferStartTime = 0;
	private PlayerControllerListener mPlayerControllerListener;

	public MyMediaPlayerController(
			List<PlayerViewControl> playerControlViews,
			QihooSurfaceView surfaceView) {
		super(playerControlViews, surfaceView);
	}

	public MyMediaPlayerController(
			PlayerViewControl controllerViewExclusive,
			QihooSurfaceView surfaceView) {
		super(controllerViewExclusive, surfaceView);
	}

	public MyMediaPlayerController(TwoPlayerControlViewWidget mMovieWidget,
			MovieDetailPlayActivity movieDetailPlayActivity) {
		super(mMovieWidget.getControlViewList(),
				mMovieWidget.getQihooSurfaceView());
		mTwoControllerWidget = mMovieWidget;
		mActivity = movieDetailPlayActivity;
	}

	public void setBuyTipView(View view) {
		mBuyTipView = view;
	}

	@Override
	protected void onPositionChanged(int position, int bufferredPosition) {
		super.onPositionChanged(position, bufferredPosition);
		mCurrentPosition = position;
		// Each crossing moves the boundary 10 minutes on from its old value and loads comments up
		// to the boundary plus 5 minutes. Example: from 0, position 1 moves mLoadTime to 600000
		// and loads up to 900000.
		if(position > mLoadTime) {
			mLoadTime = mLoadTime + 15 * 60 * 1000 - 5 * 60 * 1000;
			delayLoadDanmakuData();
		}
	}

	@Override
	protected void onSeekComplete() {
		super.onSeekComplete();
	}

	public void onPause() {
		onStopped();
	}

	public void onResume(boolean orientationChanged) {
		surfaceView.setVisibility(View.INVISIBLE);
		surfaceView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPlay() {
		mTwoControllerWidget.resumeDanmaku(); //开启弹幕
		mTwoControllerWidget.fullControlView.markPlaying();
		mTwoControllerWidget.liveControlView.showPlaying();
		hideBuyTips();
		// Start time that onPrepared measures against to choose the prepare tag.
		mPrepareStartTime = System.currentTimeMillis();
	}

	@Override
	public int getDuration() {
		int duration = 0;
		try {
			// A missing native method is treated as duration 0, which falls back to the cached
			// mDuration.
			duration = super.getDuration();
		} catch (UnsatisfiedLinkError e) {

		}
		if (duration == 0) {
			duration = mDuration;
		} else {
			mDuration = duration;
		}
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	@Override
	public void onProgress(int msec) throws IllegalStateException {
		// A seek past the duration is only logged. A valid seek resets the boundary to 10 minutes
		// past the new position, reloads danmaku and seeks the danmaku view to match.
		if (msec <= getDuration()) {
			super.onProgress(msec);
			mLoadTime = mediaPlayer.getCurrentPosition() + 15 * 60 * 1000 - 5 * 60 * 1000;
			mCurrentPosition = mediaPlayer.getCurrentPosition();
			delayLoadDanmakuData();
			mTwoControllerWidget.seekDanmaku((long) mediaPlayer.getCurrentPosition()); //拖动快进或者
			KLog.d("webSocket", "mLoadTime:"+mLoadTime);
		}
		KLog.e("getDuration:"+getDuration());
		KLog.e("seekTo:"+msec);
	}

	@Override
	public void onStarted() throws IllegalStateException {
		// Prepared or Paused resumes locally. Idle, Preparing, Stopped and Error re-request play
		// data from the activity. After completion the surface visibility is toggled before
		// requesting again. Started does nothing.
		switch (mediaPlayer.getState()) {
		case Prepared:
		case Paused:
		{
			KLog.e("player:Prepared|Paused ");
			LogUtils.logInfo("Prepared|Paused","start");
			try {
				super.onStarted();
				onPlay();
			} catch (IllegalStateException e) {
				LogUtils.logInfo("controller","start","error");
			}
			break;
		}
		case Idle:
		case Preparing:
		case Stopped:
		case Error:
		{
			LogUtils.logInfo("Stopped|Error","start");
			KLog.e("player:Stopped|Error");
			mActivity.requestPlayData();
			break;
		}
		case PlaybackCompleted:
			LogUtils.logInfo("PlaybackCompleted","start");
			KLog.e("player:PlaybackCompleted");
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
			mActivity.requestPlayData();
			break;
		case Started:
			return;
		}
	}

	@Override
	public void onStopped() throws IllegalStateException {
		try {
			super.onStopped();
			mTwoControllerWidget.fullControlView.markPaused();
			mTwoControllerWidget.liveControlView.showPausedState();
			mTwoControllerWidget.pauseDanmaku();
		} catch (IllegalStateException e) {
			KLog.e(mediaPlayer.getState()+":"+e.getMessage());
			LogUtils.logInfo("controller","pause","error");
		}
	}

	public void setTaste(boolean isTaste) {
		this.isTaste = isTaste;
	}

	@Override
	protected void onBufferingUpdate(int percent) {
		super.onBufferingUpdate(percent);
		// Buffering at 0 starts a timer and pauses danmaku. At 100, danmaku resume and the stall
		// is tagged as under 10 s, under 60 s, or longer.
		if (percent == 0) {
			mBufferStartTime = System.currentTimeMillis();
			mTwoControllerWidget.pauseDanmaku();
		} else if (percent == 100) {
			mTwoControllerWidget.resumeDanmaku();
			long offset = (System.currentTimeMillis() - mBufferStartTime) / 1000;
			if (offset < 10) {
				tag("player_buffer_1");
			} else if (offset < 60) {
				tag("player_buffer_10");
			} else {
				tag("player_buffer_60");
			}
		}
	}

	public void showBuyTips() {
		// The tip is detached from any previous parent first, since a view can have only one
		// parent, and is then centered in the widget.
		ViewGroup parent = (ViewGroup) mBuyTipView.getParent();
		if (parent != null) {
			parent.removeView(mBuyTipView);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mTwoControllerWidget.addView(mBuyTipView, lp);
		mTwoControllerWidget.setPlayControlsEnabled(true);
		mTwoControllerWidget.resetControlState();
		mTwoControllerWidget.setControlsVisible(false, -1, "");
	}

	public void hideBuyTips() {
		ViewGroup parent = (ViewGroup) mBuyTipView.getParent();
		if (parent != null) {
			parent.removeView(mBuyTipView);
		}
		mTwoControllerWidget.setPlayControlsEnabled(true);
	}

	public void setStartTime(int time) {
		mStartTime = time;
	}

	@Override
	protected void onPrepared() {
		super.onPrepared();
		getDuration();
		mTwoControllerWidget.clearDanmaku();
		mTwoControllerWidget.startDanmaku();
		// A pending start time is applied once as a seek and then cleared, so a later prepare
		// starts from 0.
		if (mStartTime != 0) {
			mLoadTime = 10 * 60 * 1000;
			onProgress(mStartTime);
			mStartTime = 0;
		} else {
			mLoadTime = 0;
		}
		surfaceView.requestLayout();
		// Elapsed milliseconds since onPlay divided by 60 pick the bucket. Example: 1200 ms gives
		// 20, which is tagged player_prepare_10.
		long offset = (System.currentTimeMillis() - mPrepareStartTime) / 60;
		if (offset < 10) {
			tag("player_prepare_1");
		} else if (offset < 60) {
			tag("player_prepare_10");
		} else {
			tag("player_prepare_60");
		}
	}

	public boolean isPlaying() {
		return  mediaPlayer.getState() == QMediaPlayer.States.Started;
	}

	public boolean isPaused() {
		return mediaPlayer.getState() == QMediaPlayer.States.Paused;
	}

	public boolean isCompleted() {
		return mediaPlayer.getState() == QMediaPlayer.States.PlaybackCompleted;
	}

	@Override
	public void showError(Object extra) {
		super.showError(extra);
		hideBuyTips();
	}

	@Override
	protected void onError(QMediaPlayer mediaPlayer, int what, Object extra) {
		tag("player_error");
		showError(extra);
		mTwoControllerWidget.pauseDanmaku();
		// The listener is optional. The error is still shown and danmaku paused without it.
		if(mPlayerControllerListener != null) {
			mPlayerControllerListener.onPlayerError();
		}
	}

	public void doComplete() {
		onCompletion();
	}

	@Override
	protected void onCompletion() {
		// Completion leaves full screen, resets the cached position and saves progress 0 against
		// the cached duration.
		mTwoControllerWidget.exitFullScreen();
		mCurrentPosition = 0;
		mActivity.watchHistory.saveProgress(0, mDuration);
		showComplete();
		mTwoControllerWidget.pauseDanmaku();
	}

	public void setPlayerControllerListener(PlayerControllerListener playerControllerListener) {
		this.mPlayerControllerListener = playerControllerListener;
	}

	@Override
	public void showComplete() {
		super.showComplete();
		mTwoControllerWidget.resetControls();
		// In taste mode the buy tip is added over the reset controls after completion.
		if(isTaste) {
			showBuyTips();
		}
	}

	private void delayLoadDanmakuData() {
		mTwoControllerWidget.clearDanmaku();
		// Clears existing danmaku, then requests comments from the current position to 5 minutes
		// beyond mLoadTime.
		WebSocketManager.getInstance().sendMessage(ChatMessages.buildLoadMessage(mCurrentPosition, mLoadTime + 5 * 60 * 1000));
	}

	/**用于加载弹幕数据**/
	public void loadDanmakuData() {
		mLoadTime = mediaPlayer.getCurrentPosition() + 15 * 60 * 1000 - 5 * 60 * 1000;
		mCurrentPosition = mediaPlayer.getCurrentPosition();
		delayLoadDanmakuData();
	}

	private void tag(String event) {
		// Events are dropped when the controller was built without an activity.
		if (mActivity != null) {
			mActivity.reportEvent(event);
		}
	}

	public interface PlayerControllerListener {
		void onPlayerError();
	}
}
