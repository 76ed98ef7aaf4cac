/*
 * Stacks the layers of a video player in one frame: the surface view at child index 0 and the
 * danmaku comment view at index 1. Index 2 holds whichever control set enterFullScreen or
 * exitFullScreen attached last, either the full-screen controls or the small inline ones. Full
 * screen is entered through the small controls' change-screen callback or a 90 or 270 degree
 * rotation, and fullScreenEnabled gates it; screen lock and setScreenMode toggle that flag.
 * setSimpleViewListener must run before reportEvent, enterFullScreen or handleBackPress, because
 * all three dereference its provider.
 */
package com.torlato.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.talmerex.danmaku.Comment;
import com.talmerex.danmaku.DanmakuView;
import com.torlato.utils.LogUtils;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.qihoo.qplayer.view.VideoViewControl;
import com.qihoo.video.emoji.view.EmojiPanel;
import com.torlato.chat.ChatMessages;
import com.torlato.manager.MainThreadHandler;
import com.torlato.manager.UserManager;
import com.torlato.model.ReceiveMassageModel;
import com.torlato.span.SpanStyler;
import com.torlato.utils.DoublePressHelper;
import com.torlato.utils.MaskOverlay;
import com.torlato.widget.ActivityProvider;
import com.torlato.widget.DanmuInputWidget;
import com.torlato.widget.OnKeyboardStateChangeListener;
import com.torlato.widget.OnSendTextListener2;
import com.torlato.widget.ReloadClickListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TwoPlayerControlViewWidget extends ControlContainerView
		implements PlayerCallback, ScreenLockListener, ChangeScreenListener2 {

	private QihooSurfaceView surfaceView;
	public PlayerFullControlView fullControlView;
	public PlayerSmallControlView2 liveControlView;
	public DanmakuView danmakuView;
	public DanmuInputWidget emojiInput;
	private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;
	private PlaybackActions controlChangeListener;
	private ControlVisibilityListener danmakuListener;
	private OrientationManager orientationHelper;
	/**
	 * Only onActivityPause sets this. onActivityResume therefore tries a resume only after a
	 * lifecycle pause.
	 */
	private boolean danmakuPaused = false;
	/**
	 * Holds the mode last passed to setScreenMode; only mode 1 allows full screen.
	 */
	public int screenMode;
	public int state = 0;

	/**
	 * Inline height is 9/16 of the shorter display side, rounded up. initControlViews sets it and
	 * exitFullScreen restores it.
	 */
	private int screenHeight;
	private int screenWidth;

	private ControlClickListener dataHelper;

	private ActivityProvider viewListener;

	/**
	 * setControlsVisible fills this lazily, using the view's own handler or, while the view is
	 * detached and getHandler returns null, a main-looper handler.
	 */
	private Handler handler;

	/**
	 * First styles the hint text of both control sets by siqu. Values 0 to 4 are handled, and only
	 * 3 uses span, through the four-argument styler; any other siqu skips styling. Then visible
	 * applies: 1 shows the small controls' pause hint and the full controls' mask, 0 and 2 hide
	 * both, and any other value leaves them unchanged.
	 */
	private void updateDanmakuVisibility(int visible, int siqu, String span) {
		String StringStyler = null;
		if (siqu == 0) {
			SpanStyler.applySpans5(dataHelper, liveControlView.tipView,
					"",
					"", "", "", "");
			SpanStyler.applySpans5(dataHelper, fullControlView.hintText,
					"",
					"", "", "", "");
			Log.e("mDataHelper", "");
			StringStyler = "";
		} else if (siqu == 1) {
			SpanStyler.applySpans5(dataHelper, liveControlView.tipView,
					"",
					"", "", "", "");
			SpanStyler.applySpans5(dataHelper, fullControlView.hintText,
					"",
					"", "", "", "");
			Log.e("mDataHelper", "");
			StringStyler = "";

		} else if (siqu == 2) {
			SpanStyler.applySpans5(dataHelper, liveControlView.tipView,
					"",
					"", "", "", "");
			SpanStyler.applySpans5(dataHelper, fullControlView.hintText,
					"",
					"", "", "", "");
			Log.e("mDataHelper", "");
			StringStyler = "";
		} else if (siqu == 3) {
			SpanStyler.applySpans4(dataHelper, liveControlView.tipView,
					"",
					"", "", span + "");
			SpanStyler.applySpans4(dataHelper, fullControlView.hintText,
					"",
					"", "", span + "");
			Log.e("mDataHelper", "");
			StringStyler = "";
		} else if (siqu == 4) {
			SpanStyler.applySpans5(dataHelper, liveControlView.tipView,
					"",
					"", "", "", "");
			SpanStyler.applySpans5(dataHelper, fullControlView.hintText,
					"",
					"", "", "", "");
			Log.e("mDataHelper", "");
			StringStyler = "";
		}
		LogUtils.d("", (Object) StringStyler);
		switch (visible) {
			case 0:
				liveControlView.pauseHintView.setVisibility(View.GONE);
				fullControlView.controlsMask.setVisibility(View.GONE);
				return;

			case 1:
				liveControlView.pauseHintView.setVisibility(View.VISIBLE);
				fullControlView.controlsMask.setVisibility(View.VISIBLE);
				return;

			case 2:
				liveControlView.pauseHintView.setVisibility(View.GONE);
				fullControlView.controlsMask.setVisibility(View.GONE);
				return;

			default:
				return;
		}

	}

	/**
	 * The helper gets two actions and 1500 ms. The first action shows a toast asking for one more
	 * press to leave full-screen playback, and the second calls exitFullScreen. onKeyDown feeds it
	 * through press().
	 */
	private DoublePressHelper backPressHelper = new DoublePressHelper(
			new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), "再点一次，退出全屏播放", Toast.LENGTH_SHORT)
							.show();
				}
			}, new Runnable() {
				@Override
				public void run() {
					exitFullScreen();
				}
			}, 1500);

	public TwoPlayerControlViewWidget(Context context) {
		super(context);
		init(context);
	}

	public TwoPlayerControlViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TwoPlayerControlViewWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The surface is added before the danmaku view so that they land at indexes 0 and 1. The
	 * control views must exist before the input widget setup, the disable call and the lock
	 * listener, since all three reach into them.
	 */
	private void init(Context context) {
		initSurfaceView(context);
		initDanmakuView();
		initControlViews(context);
		initInputWidget();
		initOrientationListener();
		initDataHelper();
		setPlayControlsEnabled(false);
		fullControlView.setOnScreenLockedListener(this);
	}

	/**
	 * 动态设置View的大小
	 */
	private void setViewSize(View video, int width, int height) {
		// Edits the existing params in place, so the view must already have layout params from its
		// parent. requestLayout then applies the new size.
		ViewGroup.LayoutParams param = video.getLayoutParams();
		param.width = width;
		param.height = height;
		video.requestLayout();
	}

	private void initSurfaceView(Context context) {
		surfaceView = new QihooSurfaceView(context);
		surfaceView.setKeepScreenOn(true);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(surfaceView, 0, params);
	}

	private void reportEvent(String key) {
		// Events go out only when the provided activity is a MovieDetailPlayActivity; for any
		// other host they are dropped.
		if (viewListener.getActivity() instanceof MovieDetailPlayActivity) {
			((MovieDetailPlayActivity) viewListener.getActivity())
					.reportEvent(key);
		}
	}

	private void initControlViews(Context context) {

		liveControlView = new PlayerSmallControlView2(context);
		fullControlView = new PlayerFullControlView(context);
		fullControlView.setPlayViewCallbackReceiver(this);
		DisplayMetrics metric = getResources().getDisplayMetrics();

		// For example, a 1080x1920 display gives min 1080, then 1080 / 16 * 9 = 607.5, which
		// rounds up to 608 px.
		screenHeight = (int) Math.ceil(Math.min(metric.widthPixels,
				metric.heightPixels) / 16.0f * 9.0f);

		// Takes the width in whatever orientation the display has at construction time.
		screenWidth = metric.widthPixels;

		LogUtils.d(
				("计算实际的大小 width:") + metric.widthPixels + "    height:"
						+ screenHeight);
		liveControlView.setChangeScreenListener(this);

	}

	private void initDanmakuView() {

		danmakuView = new DanmakuView(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.TOP;
		params.topMargin = getResources().getDimensionPixelSize(
				R.dimen.danmu_view_margin_top);
		// The bottom margin is three times the top margin dimension, which keeps comments out of
		// the lower part of the player.
		params.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.danmu_view_margin_top) * 3;
		addView(danmakuView, 1, params);
		danmakuView.setup(getContext().getApplicationContext());
		danmakuView.setTextOpacity(1.0f);
		danmakuView.setBgOpacity(ChatMessages.textAlpha);
	}

	private void initInputWidget() {
		// The input widget is found inside the full-screen control layout. Its hint follows the
		// login state once, at construction.
		emojiInput = (DanmuInputWidget) fullControlView
				.findViewById(com.torlato.play.R.id.emoji_input);
		if (UserManager.getInstance().isLogin2()) {
			emojiInput.setInputHint(getResources().getString(
					R.string.buttom_pop_chat_logined_hint));
		} else {
			emojiInput.setInputHint(getResources().getString(
					R.string.chat_text_unread));
		}
		fullControlView.danmuIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("", "emojiInput.getVisibilty(): " + emojiInput.getVisibility());
				// Opening input starts the full controls and clears the no-limits flag so the
				// layout respects the system bars. 350 ms later it shows the panel, focuses the
				// edit field and raises the keyboard.
				if (emojiInput.getVisibility() != VISIBLE) {
					fullControlView.start();
					((Activity) getContext()).getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					MainThreadHandler.getMainHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							emojiInput.setVisibility(View.VISIBLE);
							emojiInput.attachKeyboardListener();
							emojiInput.findViewById(R.id.input_edit).requestFocus();
							emojiInput.showKeyboard();  
							}
						}, 350);
				}
			}
		});
		emojiInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean dealed = false;
				// Any touch it sees is on emojiInput itself, because that is where this listener
				// is attached. When that view is neither the input container nor an emoji panel,
				// the input is closed, no-limits layout comes back and the touch is consumed.
				if (v.getId() != R.id.input_container && !(v instanceof EmojiPanel)) {
					emojiInput.hideInputPanel();
					((Activity) getContext()).getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					dealed = true;
				}
				return dealed;
			}
		});
		// Kept as a single instance so the keyboard listener can cancel a pending hide with
		// removeCallbacks.
		final Runnable hidePanel = new Runnable() {

			@Override
			public void run() {
				emojiInput.hideInputPanel();
				((Activity) getContext()).getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		};
		emojiInput.setOnKeyboardStateChangeListener(new OnKeyboardStateChangeListener() {

			@Override
			public void onKeyboardStateChanged(boolean shown) {
				// A hide is scheduled 350 ms later only when the keyboard closes while the emoji
				// panel is INVISIBLE. Every other change, including the keyboard opening or the
				// panel being VISIBLE or GONE, cancels a pending hide.
				if (!shown && emojiInput.getEmojiPanel().getVisibility() == View.INVISIBLE) {
					MainThreadHandler.getMainHandler().postDelayed(hidePanel, 350);
				} else {
					MainThreadHandler.getMainHandler().removeCallbacks(hidePanel);
				}
			}
		});
		emojiInput.setOnSendTextListener(new OnSendTextListener2() {

			@Override
			public void onSendText(String text) {
				// The text is not passed on from here. A logged-in user gets the field cleared and
				// the panel closed; anyone else is sent to login with the text left in place.
				if (UserManager.getInstance().isLogin2()) {
					emojiInput.clearText();
					emojiInput.hideInputPanel();
				} else {
					UserManager.getInstance().login(getContext());
				}
			}
		});
	}

	private void initOrientationListener() {
		orientationHelper = new OrientationManager(getContext());
		orientationHelper.setOrientationListener(new OrientationCallback() {

			@Override
			public void onRotationChanged(int newRotation) {
				// Only landscape readings act. A portrait reading does nothing, so leaving full
				// screen goes through back or exitFullScreen.
				if (newRotation == 90 || newRotation == 270) {
					enterFullScreen();
				}
			}
		});
	}

	private void initDataHelper() {
		dataHelper = new ControlClickListener(this);
	}

	@Override
	public void onScreenLocked() {
		LogUtils.d("onScreen", "onScreenLocked");
		setFullScreenEnabled(false);
	}

	public void setScreenMode(int mode, Boolean vrMode) {
		this.screenMode = mode;
		liveControlView.setScreenMode(mode, vrMode);
		fullControlView.setLayoutMode(mode, vrMode);
		// Mode 1 enables full screen and the orientation sensor, and any other mode disables both.
		if (mode == 1) {
			setFullScreenEnabled(true);
		} else {
			setFullScreenEnabled(false);
		}
	}

	public void updateVisibilityByTag(ImageView liveImageCover, String tag) {
		// Tags are checked by substring in order, so a tag containing both 5 and 4 takes the 5
		// branch; a null tag throws. The 4 branch hides back and forward, shows rewind and next,
		// and makes a cover tap fire the VR listener when one is set.
		if (tag.contains("5")) {
			LogUtils.d("");
			liveImageCover.setVisibility(View.VISIBLE);
			fullControlView.getmVRView().setVisibility(View.GONE);
		} else if (tag.contains("4")) {
			LogUtils.d("");
			liveImageCover.setVisibility(View.GONE);
			fullControlView.getmVRView().setVisibility(View.GONE);
			liveControlView.backView.setVisibility(View.GONE);
			liveControlView.forwardView.setVisibility(View.GONE);
			liveControlView.rewindView.setVisibility(View.VISIBLE);
			liveControlView.nextView.setVisibility(View.VISIBLE);
			liveControlView.liveCoverImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (liveControlView.vrListener != null) {
						liveControlView.vrListener.onTriggered();
					}

				}
			});
		} else {
			liveImageCover.setVisibility(View.GONE);
			fullControlView.getmVRView().setVisibility(View.GONE);
		}

	}

	public void seekDanmaku(Long seekPosition) {
		if (danmakuView != null) {
			LogUtils.d("webSocket", (Object) ("seekToDanmakuTime:" + seekPosition));
			danmakuView.seekTo(seekPosition);
		}
	}

	public void addDanmaku(String text) {

		if (danmakuView != null) {
			Comment danml = ChatMessages.buildOwnDanmaku(text, danmakuView);
			if (danml != null) {
				danmakuView.addDanmakuItem(danml);
			}
		}
	}

	public void addDanmakuList(List<ReceiveMassageModel> userMessages) {
		if (danmakuView != null && userMessages != null
				&& userMessages.size() > 0) {
			for (int i = 0; i < userMessages.size(); i++) {
				// A list of exactly one message is built with timing against the view, and the
				// loop then stops. Longer lists build each item with the plain builder. Null or
				// empty lists are ignored, and a null build result is skipped.
				if (userMessages.size() == 1) {
					Comment danmu = ChatMessages.buildDanmakuWithTime(
							userMessages.get(i), danmakuView);
					if (danmu != null) {
						danmakuView.addDanmakuItem(danmu);
					}
					break;
				} else {
					Comment danmu = ChatMessages.buildDanmaku(userMessages
							.get(i));
					if (danmu != null) {
						danmakuView.addDanmakuItem(danmu);
					}
				}

			}
		}
	}

	/**
	 * Gates enterFullScreen and starts true. Only setFullScreenEnabled also switches the
	 * orientation sensor along with it.
	 */
	public boolean fullScreenEnabled = true;

	public void setFullScreenEnabled(boolean enable) {
		fullScreenEnabled = enable;
		if (orientationHelper != null) {
			// Disabling the sensor also stops rotation from calling enterFullScreen.
			if (enable) {
				orientationHelper.enable();
			} else {
				orientationHelper.disable();
			}
		}
	}

	public void setControlsVisible(boolean visible, int siqu, String span) {
		if (handler == null) {
			handler = getHandler();
			if (handler == null) {
				handler = new Handler(Looper.getMainLooper());
			}
		}
		// Maps the flag to visibility code 1 or 0; siqu and span pass through unchanged for the
		// hint styling.
		if (visible) {
			updateDanmakuVisibility(1, siqu, span);
			Log.e("mDataHelper", "isShow");
		} else {
			updateDanmakuVisibility(0, siqu, span);
			Log.e("mDataHelper", "no  isShow");
		}

	}

	@Override
	public void onScreenUnlocked() {
		LogUtils.d("onScreen", "onScreenUnLocked");
		setFullScreenEnabled(true);
	}

	@Override
	public void setTranslucentStatus(boolean on) {
		if (danmakuListener != null) {
			danmakuListener.setTranslucentStatus(on);
		}
	}

	@Override
	public void onChangeScreen() {
		reportEvent("player_small_fullscreen");
		enterFullScreen();
	}

	/**
	 * 设置播放控件
	 */
	public void setPlayControlsEnabled(boolean enabled) {
		liveControlView.setSeekControlsEnabled(enabled);
		fullControlView.setControlsEnabled(enabled);
	}

	public void startDanmaku() {
		if (danmakuView != null) {
			// Builds the parser from a null stream and keeps it in danmakuParser.
			danmakuParser = ChatMessages.parseDanmakuStream((InputStream) null);
			LogUtils.d("webSocket", (Object) "startDanmaku");
			danmakuView.showDanmaku(danmakuParser);
		}
	}

	public void pauseDanmaku() {
		// Pauses only a running view. resumeDanmaku also requires the view to be paused, so each
		// call does nothing in other states.
		if (danmakuView != null && danmakuView.isRunning()) {
			LogUtils.d("webSocket", (Object) "pauseDanmaku");
			danmakuView.pausePlayback();
		}
	}

	public void resumeDanmaku() {
		if (danmakuView != null && danmakuView.isRunning()
				&& danmakuView.isPaused()) {
			LogUtils.d("webSocket", (Object) "resumeDanmaku");
			danmakuView.resumePlayback();
		}
	}

	@Override
	public void finishPlayer(View v) {
		// Follows the back path: full screen is left first, and only from inline mode is the
		// player released.
		handleBackPress();
	}

	public void clearDanmaku() {
		if (danmakuView != null) {
			LogUtils.d("webSocket", (Object) "clearDanmaku");
			danmakuView.clear(true);
		}
	}

	public List<VideoViewControl> getControlViewList() {
		// Builds a new list on each call, full controls first, then small.
		List<VideoViewControl> list = new ArrayList<VideoViewControl>();
		list.add(fullControlView);
		list.add(liveControlView);
		return list;
	}

	public QihooSurfaceView getQihooSurfaceView() {
		return surfaceView;

	}

	public void showDanmaku() {
		if (danmakuView != null) {
			LogUtils.d("webSocket", (Object) "showDanmaku");
			danmakuView.show();
		}
	}

	public void hideDanmaku() {
		if (danmakuView != null) {
			LogUtils.d("webSocket", (Object) "hideDanma ku");
			LogUtils.d("webSocket", (Object) "hide Danmaku");
			danmakuView.hide();
		}
	}

	public void exitFullScreen() {
		// Swaps the small controls in at index 2, which removes the full ones. Then clears the
		// full-screen and no-limits flags, forces portrait and restores the inline size. The
		// context must be an Activity.
		addControlView(liveControlView, 2);
		((Activity) getContext()).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((Activity) getContext()).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		((Activity) getContext())
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setViewSize(this, screenWidth, screenHeight);
		if (controlChangeListener != null) {
			controlChangeListener.hidePlayback();// 隐藏
		}
	}

	public void onActivityPause() {
		pauseDanmaku();
		// The flag is set even if nothing was running; onActivityResume clears it after its resume
		// attempt.
		danmakuPaused = true;
		fullControlView.hide();
		liveControlView.hide();
	}

	public void onActivityResume() {
		if (danmakuPaused) {
			resumeDanmaku();
			danmakuPaused = false;
		}
		// Both control sets get show2, whichever of them is attached.
		liveControlView.show2();
		fullControlView.show2();
	}

	public void enterFullScreen() {
		// When screen lock or a mode other than 1 has disabled full screen, the call changes
		// nothing.
		if (fullScreenEnabled) {
			addControlView(fullControlView, 2);
			((Activity) getContext())
					.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity) getContext())
					.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// SDK 8 and below get fixed landscape. Later versions use sensor landscape, which
			// follows the device between the two landscape sides.
			if (Build.VERSION.SDK_INT <= 8) {
				((Activity) getContext())
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				((Activity) getContext())
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			setViewSize(this, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			if (controlChangeListener != null) {
				controlChangeListener.showPlayback();// 显示
			}
			// Needs viewListener to be set. The overlay is keyed by the name
			// mask_player_full_screen.
			MaskOverlay.showOnce(viewListener.getActivity(),
					R.layout.mask_player_full_screen, "mask_player_full_screen",
					true);
		}
	}

	public Runnable pendingRunnable = null;

	public void handleBackPress() {
		if (isFullScreen()) {
			exitFullScreen();
		} else {
			// Inline back turns off orientation tracking before handing release to the provider,
			// so rotation no longer triggers full screen.
			orientationHelper.disable();
			viewListener.release();
		}
	}

	public boolean isFullScreen() {
		// Full screen is decided by which control view is attached, not by screenMode or the
		// device orientation.
		return getControllView() == fullControlView;
	}

	/**
	 * In inline mode this returns false, leaving the key to the activity. In full screen, an open
	 * input panel is closed first; otherwise the full controls get the key. If they decline it,
	 * any key, not only BACK, counts as a press on backPressHelper and is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (isFullScreen()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				reportEvent("player_big_back");
			}
			if (emojiInput.getVisibility() == VISIBLE) {
				emojiInput.hideInputPanel();
				((Activity) getContext()).getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				return true;
			} else if (fullControlView.onKeyDown(keyCode, event)) {
				return true;
			}
			backPressHelper.press();
			consumed = true;
		}
		return consumed;
	}

	public void release() {
		// After this the danmaku view is null, so the null-checked danmaku methods do nothing.
		if (danmakuView != null) {
			danmakuView.destroy();
			danmakuView = null;
		}
		fullControlView.reset();
		liveControlView.reset();
	}

	public void showFullControls() {
		fullControlView.loadDanmuSetting();

	}

	/**
	 * Calls danmakuView with no null check, so it must run before release, which nulls that field.
	 */
	public void onDestroy() {
		fullControlView.hideDanmu();
		danmakuView.release();
	}

	public void stopPlayback() {
		liveControlView.pause();
		fullControlView.pause();
	}

	public void resetControls() {
		liveControlView.release();
		fullControlView.release();
	}

	public void resetControlState() {
		liveControlView.onPrepare(0);
		fullControlView.scheduleLockHide(0);
	}

	public void setLiveUnStartImg(String liveUnstartImg) {
		liveControlView.setLiveUnStartImg(liveUnstartImg);
	}

	public void setOnControlViewChangeListener(PlaybackActions listener) {
		this.controlChangeListener = listener;
	}

	public void setOnDanmakuListener(ControlVisibilityListener listener) {
		this.danmakuListener = listener;
	}

	public void setOnReloadListener(ReloadClickListener listener) {
		liveControlView.networkErrorWidget.setOnReLoadClickListener(listener);
		fullControlView.networkErrorWidget.setOnReLoadClickListener(listener);
	}

	public void setOnVRListener(ActionCallback listener) {
		liveControlView.setVRListener(listener);
		fullControlView.setVRListener(listener);
	}

	/**
	 * Also keeps the provider for reportEvent, the full-screen mask and handleBackPress; the other
	 * setters just hand one listener to both control sets.
	 */
	public void setSimpleViewListener(ActivityProvider provider) {
		this.viewListener = provider;
		liveControlView.setSimpleViewListener(provider);
		fullControlView.setSimpleViewListener(provider);
	}

	public void setTitle(String title) {
		liveControlView.setTitle(title);
		fullControlView.setTitle(title);
	}

	public void setVolumeListener(ViewStateListener listener) {
		fullControlView.setVolumeListener(listener);
	}

}
