/*
 * Drives playback for the short-movie detail screen and keeps the danmaku overlay and statistics
 * in step with it. Player callbacks update lastPosition and ask the WebSocket manager for danmaku
 * in windows ahead of playback, clearing and reseeking danmaku when the user seeks. Buffering,
 * errors and completion pause or resume danmaku and update the control views, while prepare and
 * buffer times go to the activity in coarse buckets. Starting from a state that cannot resume
 * hands control back to the activity's startPlay.
 */
package com.torlato.play;

import android.view.View;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.QMediaPlayer.States;
import com.torlato.chat.ChatMessages;
import com.torlato.chat.WebSocketManager;
import com.torlato.utils.LogUtils;

public class MoviePlayerController extends BasePlayer implements PlayerProgress {
	/**
	 * Five minutes in milliseconds; each requested window ends this far past the next check point,
	 * so a new load goes out five minutes before the loaded range runs out.
	 */
	private static final int TIME_OFFSET = 300 * 1000;
	private TwoPlayerControlViewWidget controlWidget;
	private ShortMovieDetailPlayActivity activity;
	private PlayerErrorListener errorListener;

	/**
	 * 记录点播弹幕位置
	 */
	private int lastPosition = 0;
	/**
	 * 获取一次视频总时长
	 */
	private int lastDuration = 0;
	/**
	 * 手动seek的数值
	 */
	private int pendingSeek = 0;

	/**
	 * 下一次请求弹幕的位置
	 */
	private int nextCheckPosition = 0;
	
	/**
	 * 入口
	 * 
	 * @param controlWidget
	 * @param activity
	 */
	public MoviePlayerController(TwoPlayerControlViewWidget controlWidget,
			ShortMovieDetailPlayActivity activity) {
		super(controlWidget.getControlViewList(),
				controlWidget.getQihooSurfaceView());
		this.controlWidget = controlWidget;
		this.activity = activity;
	}

	private long prepareStartTime = 0;
	private long bufferStartTime = 0;

	private void reportEvent(String event) {
		if (activity != null) {
			activity.reportStat(event);
		}
	}

	/**
	 * Asks for danmaku from lastPosition up to nextCheckPosition plus the offset; after a seek to
	 * 120000 ms the check point is 720000 and the range runs from 120000 to 1020000.
	 */
	private void scheduleNextCheck() {
		WebSocketManager.getInstance().sendMessage(
				ChatMessages.buildLoadMessage(lastPosition, nextCheckPosition
						+ TIME_OFFSET));
	}

	@Override
	public int getCurrentPosition(){
		// Returns the position cached by the progress callbacks rather than querying the player;
		// it is 0 after completion.
		return lastPosition;
		
	}
	
	// seek 后重新加载弹幕
	@Override
	public void onProgress(int position) {
		// Seeks past the known duration are ignored apart from logging; if getDuration() returns 0, only a
		// seek to 0 goes through.
		if (position <= getDuration()) {
			super.onProgress(position);
			controlWidget.clearDanmaku();
			nextCheckPosition = mediaPlayer.getCurrentPosition() + 15 * 60
					* 1000 - TIME_OFFSET;
			// Set before scheduleNextCheck, which uses it as the start of the requested range.
			lastPosition = mediaPlayer.getCurrentPosition();
			scheduleNextCheck();
			controlWidget
					.seekDanmaku(Long.valueOf(mediaPlayer.getCurrentPosition()));
			LogUtils.d("webSocket", "mLoadTime:" + nextCheckPosition);
		}
		LogUtils.d("getDuration:" + getDuration());
		LogUtils.d("seekTo:" + position);
	}

	// 播放进度回调
	@Override
	protected void onPositionChanged(int current, int max) {
		super.onPositionChanged(current, max);
		lastPosition = current;
		// Crossing the check point moves it ten minutes on and requests the next window; from
		// 720000 ms it becomes 1320000 and the request runs to 1620000.
		if (current > nextCheckPosition) {
			nextCheckPosition = nextCheckPosition + 15 * 60 * 1000
					- TIME_OFFSET;
			scheduleNextCheck();
		}
	}

	// 播放出错回调
	@Override
	protected void onError(QMediaPlayer player, int what, Object extra) {
		// The stat is reported and danmaku frozen before the external listener is notified.
		reportEvent("player_error");
		showError(extra);
		controlWidget.pauseDanmaku();
		if (errorListener != null) {
			errorListener.onError();
		}
	}

	public void setErrorListener(PlayerErrorListener listener) {
		this.errorListener = listener;
	}

	@Override
	public void showError(Object error) {
		super.showError(error);
	}

	public void refreshSurface(boolean isFullScreen) {
		// Hides and re-shows the surface view, the same step onStarted takes before replaying a
		// finished video.
		surfaceView.setVisibility(View.INVISIBLE);
		surfaceView.setVisibility(View.VISIBLE);
	}

	// 缓冲进度回调
	@Override
	protected void onBufferingUpdate(int percent) {
		super.onBufferingUpdate(percent);

		// A 0 percent update marks the start of a stall and a 100 percent update its end; values
		// in between change nothing here.
		if (percent == 0) {
			bufferStartTime = System.currentTimeMillis();
			controlWidget.pauseDanmaku();
		} else if (percent == 100) {
			controlWidget.resumeDanmaku();
			final int EVENT_BUFFER_1 = 1;
			final int EVENT_BUFFER_10 = 10;
			final int EVENT_BUFFER_60 = 60;
			// Whole seconds of stall pick the stat: under 10 gives player_buffer_1, under 60
			// player_buffer_10, else player_buffer_60, so a 25 s stall reports player_buffer_10.
			long interval = (long) ((System.currentTimeMillis() - bufferStartTime) / 1000);
			if (interval < 10) {
				reportEvent("player_buffer_" + EVENT_BUFFER_1);
			} else if (interval < 60) {
				reportEvent("player_buffer_" + EVENT_BUFFER_10);
			} else {
				reportEvent("player_buffer_" + EVENT_BUFFER_60);
			}
		}
	}

	private boolean enabled;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPendingSeek(int value) {
		// Kept until onPrepared, which seeks to it and resets it; 0 means no seek.
		pendingSeek = value;
	}

	// 开始播放
	@Override
	public void onStarted() {
		switch (mediaPlayer.getState()) {
		// A prepared or paused player starts in place, then prepare() restores the playing
		// controls and restarts the prepare timer.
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
		// States that cannot simply resume go back to the activity to load playback again.
		case Idle:
		case Preparing:
		case Stopped:
		case Error:
			LogUtils.logInfo("Stopped|Error", "start");

			LogUtils.d("player:Stopped|Error");
			activity.startPlay();
			break;
		case PlaybackCompleted:
			LogUtils.logInfo("PlaybackCompleted", "start");
			LogUtils.d("player:PlaybackCompleted");
			surfaceView.setVisibility(View.INVISIBLE);
			surfaceView.setVisibility(View.VISIBLE);
			activity.startPlay();
			break;
		case Started:
			break;
		default:
			break;
		}
	}

	// 暂停播放
	@Override
	public void onStopped() {
		try {
			// If pausing throws IllegalStateException, the state is logged and the control views
			// are not switched to paused.
			super.onStopped();
			controlWidget.fullControlView
				.markPaused();
			controlWidget.liveControlView.showPausedState();

		} catch (IllegalStateException e) {
			LogUtils.d(mediaPlayer.getState() + ":" + e.getMessage());
			LogUtils.logInfo("controller", "pause", "error");
		}
	}

	// 视频总时长，取不到时用上一次的值
	@Override
	public int getDuration() {
		// Falls back to the last nonzero duration when the player reports 0 or its native call
		// cannot be linked, so it returns 0 only until one real duration has been seen.
		int duration = 0;
		try {
			duration = super.getDuration();
		} catch(UnsatisfiedLinkError e) {
			// do nothing
		}
		if (duration == 0) {
			duration = lastDuration;
		} else {
			lastDuration = duration;
		}
		return duration;
	}

	@Override
	public void showComplete() {
		super.showComplete();
		controlWidget.resetControls();
	}

	// 准备完成回调
	@Override
	protected void onPrepared() {
		super.onPrepared();
		// Calls getDuration() here to cache the duration before a pending seek is checked against it.
		getDuration();
		surfaceView.requestLayout();
		controlWidget.clearDanmaku();
		controlWidget.startDanmaku();
		// Resetting the check point to 0 makes the first progress tick request a window, unless
		// the pending seek below sets it first.
		nextCheckPosition = 0;
		if (pendingSeek != 0) {
			onProgress(pendingSeek);
			pendingSeek = 0;
		}
		// Uses the same 10 s and 60 s buckets as buffering, timed from the last prepare() call.
		long interval = (long) ((System.currentTimeMillis() - prepareStartTime) / 1000);
		if (interval < 10) {
			reportEvent("player_prepare_1");
		} else if (interval < 60) {
			reportEvent("player_prepare_10");
		} else {
			reportEvent("player_prepare_60");
		}
	}

	@Override
	protected void onSeekComplete() {
		super.onSeekComplete();
	}

	// 播放完成回调
	@Override
	protected void onCompletion() {
		controlWidget.exitFullScreen();
		// Reset so getCurrentPosition reports the start once playback has finished.
		lastPosition = 0;
		showComplete();
		controlWidget.pauseDanmaku();
	}

	public void initMediaPlayer() {
		// Only moves the controls to the paused state through onStopped.
		onStopped();
	}

	public boolean applyConfig() {
		boolean ret = false;
		// True only while the player is in the Started state.
		if (mediaPlayer.getState() == QMediaPlayer.States.Started) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Called by BasePlayer after each new data source and by onStarted on resume; marks both
	 * control views playing and starts the clock that onPrepared measures.
	 */
	@Override
	protected void prepare() {
		controlWidget.fullControlView.markPlaying();
		controlWidget.liveControlView.showPlaying();
		prepareStartTime = System.currentTimeMillis();
	}

	public boolean isPaused() {
		return mediaPlayer.getState() == States.Paused;
	}

	public boolean isCompleted() {
		return mediaPlayer.getState() == States.PlaybackCompleted;
	}

	public void stopPlayback() {
		// Runs the completion steps: leaves full screen, resets the cached position, shows
		// completion and pauses danmaku.
		onCompletion();
	}
	
	public void refreshPosition() {
		// Same danmaku window reset as a seek, without the duration check or reseeking the
		// overlay.
		controlWidget.clearDanmaku();
		nextCheckPosition = mediaPlayer.getCurrentPosition() + 15 * 60
				* 1000 - TIME_OFFSET;
		lastPosition = mediaPlayer.getCurrentPosition();
		scheduleNextCheck();
	}

}
