/*
 * Full-screen player overlay that inflates the controller layout, registers itself as the listener
 * for its buttons, seek bar, drawer, check boxes and gesture detector, and forwards play, pause
 * and seek requests to the ProgressListener set through setUserCommandReceiver. Player-side
 * updates arrive through the overridden BaseControlView methods: pause and stop switch the
 * preparing look on and off, seekTo takes a buffering percentage, and setDuration and setVideoSize
 * drive the seek bar. Visibility is shared state: start hides the bars, showControls shows them
 * and schedules the next hide, and isScreenLocked makes both paths show only the unlock button.
 * Vertical swipes change window brightness or volume. A horizontal swipe stores a pending seek
 * position that onScrollStartWithEvent later commits.
 */
package com.torlato.play;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.qplayer.listener.ProgressListener;
import com.qihoo.qplayer.utils.QihooLog;
import com.torlato.R;
import com.torlato.adapter.OnUserClickListener;
import com.torlato.adapter.OnlineUserAdapter;
import com.torlato.model.OnlineUserList;
import com.torlato.model.PlayerInfo;
import com.torlato.utils.AppSettings;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.TimeUtils;
import com.torlato.widget.ActivityProvider;
import com.torlato.widget.PlayNetWorkErrorWidget;
import com.torlato.widget.SubButton;
import com.torlato.widget.SubButtonListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One object serves as the click, touch, gesture, drawer, list-scroll, check-change, seek-bar,
 * volume-value and sub-button listener, so each callback switches on the view id or on the gesture
 * type.
 */
public class PlayerFullControlView2 extends BaseControlView
		implements View.OnClickListener, View.OnTouchListener, GestureListener,
		DrawerLayout.DrawerListener, AbsListView.OnScrollListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, ValueListener, SubButtonListener {

	/**
	 * Checked means playing: each change reaches onCheckedChanged, which calls setBigPlayState and
	 * so play or pause on the command receiver. Code that must change it silently detaches the
	 * listener first.
	 */
	public CheckBox playPauseCheck;
	private ImageView fullscreenButton;
	private View muteButton;
	/**
	 * Its max is the value passed to setDuration, so progress, pendingSeekPosition and the time
	 * texts all share that unit.
	 */
	protected SeekBar seekBar;
	protected TextView dragProgressText;

	public CheckBox danmuCheckBox;
	/**
	 * Highest buffering percentage seen since the last 0 report from seekTo. It is reset to 0 at
	 * the start of buffering and set to -3 once buffering reaches 100.
	 */
	protected int bufferPercent;
	public TextView sourceText;

	public ImageView danmuImage;
	protected TextView currentTimeText = null;
	protected TextView durationText;

	private ImageView bigPlayImage;
	/**
	 * True while the user holds the seek bar thumb. showProgress and setLiveProgressView skip
	 * updates while it is set, so player ticks do not pull the thumb away from the finger.
	 */
	private boolean isSeeking;
	/**
	 * Gates only the left-side brightness indicator in onScrollStart. It is set together with the
	 * seek bar and play button in setControlsEnabled.
	 */
	private boolean isDragEnabled;

	private ImageView listButton;
	private ImageView lockImage;
	private ImageView unlockImage;
	protected View controlBar;
	private DrawerLayout drawerLayout;
	/**
	 * Delay before the handler's message 3 is posted while buffering. It is used only when
	 * hasMultipleEpisodes is true.
	 */
	protected static int hideDelayMillis = 5000;
	private DefaultStringListAdapter optionMenu;
	SelectableListAdapter definitionMenu;
	private SubButton favorButton;
	private ListView onlineUserList;
	private PlayerAdapter subtitleMenu;

	private ImageView topOptionButton;
	TextView definitionText;
	private ImageView backButton;
	private ImageView closeButton;
	private TextView titleText;
	private OnlineUserAdapter onlineUserAdapter;

	/**
	 * Set in start while locked to record whether the big play image was showing.
	 * setBigPlayState(true) clears it.
	 */
	private boolean wasPlaying = false;
	private FavoriteChangeListener favoriteListener;
	ActivityProvider simpleViewHost;
	PlayerPopupMenu popupHelper;
	/**
	 * Volume restored when unmuting from the sound button. A saved 0 falls back to 0.5.
	 */
	private float savedVolume;

	/**
	 * Stays 0 until setDuration runs. While it is 0, setVideoSize does not move the seek bar
	 * through showProgress.
	 */
	private int durationMs;
	private PlayerInfo playerInfo = null;
	protected View bottomBar;

	TextView episodeText;

	private VolumeController volumeController;

	private View vrView;

	private TextView liveStatusText;

	private TextView dragText;

	/**
	 * Window brightness on a 0..255 scale, seeded from BrightnessHelper in findViews and kept
	 * across swipes so each swipe adds to the last value.
	 */
	private int currentBrightness;

	private TextView bufferText;

	private View footerView;

	private View networkErrorView;

	/**
	 * Holds the value from setPlayState. Values 1 and 2 change which bottom-bar parts show and
	 * whether seeking is allowed, and 0 hides the bottom bar.
	 */
	private int playState;

	private Handler uiHandler = new SmallControlMessageHandler(this);

	private PlayerCallback2 vrListener;

	private ViewStateListener volumeListener;

	PlayNetWorkErrorWidget networkErrorWidget;
	/**
	 * The fromUser flag of the last onProgressChanged. onStopTrackingTouch seeks the player only
	 * when it is true.
	 */
	private boolean seekFromUser;
	protected View bufferingView;
	protected boolean isPreparing;
	/**
	 * Target of an unfinished horizontal swipe, or -1 when there is none.
	 */
	private int pendingSeekPosition;
	/**
	 * The brightness mode and level captured by initBrightnessControl, so stopBrightnessControl
	 * can put them back. A -1 level means nothing was captured.
	 */
	private boolean isAutoBrightness;
	private int systemBrightness;
	private boolean isScreenLocked;
	PlayControlListener screenLockListener;
	@Deprecated
	protected boolean isInterrupted;
	protected boolean isBuffering;
	protected PlayerCallback playViewCallback;

	private GestureDetectorController gestureController;
	private ArrayList<CheckBox> listCheckBoxes;
	private ProgressListener userCommandReceiver;

	/**
	 * Fields are set before init, which inflates the layout and registers the listeners.
	 */
	public PlayerFullControlView2(Context paramContext) {
		super(paramContext);
		isPreparing = false;
		wasPlaying = false;
		isScreenLocked = false;
		systemBrightness = -1;
		isAutoBrightness = false;
		pendingSeekPosition = -1;
		listCheckBoxes = new ArrayList<CheckBox>();
		isSeeking = false;
		isDragEnabled = true;
		savedVolume = 0.5F;
		init(paramContext);
	}

	/**
	 * simpleViewHost must be set before this is called, because getActivity is called on it
	 * without a null check.
	 */
	private boolean hasOverlayView() {
		boolean bool = false;
		View localView = this.simpleViewHost.getActivity()
				.findViewById(R.id.overlay);
		if (localView != null)
			bool = true;
		return bool;
	}

	/**
	 * The volume controller, popup helper and user adapter are created before findViews, because
	 * findViews hands onlineUserAdapter to the list view.
	 */
	private void init(Context paramContext) {
		LayoutInflater.from(paramContext).inflate(R.layout.player_controller,
				this);
		this.volumeController = new VolumeController(getContext(), this);
		this.popupHelper = new PlayerPopupMenu(this);
		this.onlineUserAdapter = new OnlineUserAdapter(paramContext);
		findViews();
		if ((this.simpleViewHost != null)
				&& (this.simpleViewHost.getActivity() != null))
			this.simpleViewHost.getActivity().getWindow()
					.addFlags(512);
		setOnTouchListener(this);
		this.gestureController = new GestureDetectorController(this.context);
		this.gestureController.setGestureListener(this);
		initControllers();
	}

	/**
	 * Takes a fraction in 0..1, such as currentBrightness / 255 or a volume level, and shows it in
	 * the drag indicator.
	 */
	private void showDragPercent(float paramFloat) {
		String str = ControlViewUtils.formatPercent(paramFloat);
		QihooLog.log("PlayerFullControlView", "changeDragText",
				"mDragText percent = " + str);
		this.dragText.setText(str);
	}

	/**
	 * Acts only when the context is an Activity and this view is attached. true clears
	 * FLAG_FULLSCREEN on the window and false adds it.
	 */
	private void setFullscreen(boolean paramBoolean) {
		if ((this.context instanceof Activity) && (getParent() != null)) {
			if (paramBoolean)
				((Activity) this.context).getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			else
				((Activity) this.context).getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Acts only for media that is not a known local file and only while isBuffering is set. The
	 * argument is a View visibility: 0 shows the buffering view, and any other value hides it with
	 * GONE.
	 */
	private void updateBufferingView(int paramInt) {
		if (((this.playerInfo == null) || (!this.playerInfo.getIsLocalFile()))
				&& (this.isBuffering)) {
			if (paramInt == 0)
				this.bufferingView.setVisibility(8);
			else
				this.bufferingView.setVisibility(0);
		}
	}

	private void setPressedState(boolean paramBoolean) {
		this.titleText.setPressed(paramBoolean);
		this.fullscreenButton.setPressed(paramBoolean);
		this.sourceText.setPressed(paramBoolean);
	}

	/**
	 * Shows the given position against the seek bar max, both formatted by TimeUtils, as
	 * "position/max".
	 */
	private void updateProgressText(int paramInt) {
		String str = TimeUtils.formatTime(paramInt) + "/"
				+ TimeUtils.formatTime(this.seekBar.getMax());
		QihooLog.log("PlayerFullControlView", "updateProgressTextView",
				"mDragProgressTextView progressInfo = " + str);
		this.dragProgressText.setText(str);
	}

	/**
	 * The event is reported before the branch, so it is sent for both play and pause. true hides
	 * the big play and buffering views and calls play, and false shows the buffering view when
	 * buffering and calls pause. Without a command receiver only the views change.
	 */
	private void setBigPlayState(boolean paramBoolean) {
		reportEvent("player_big_play");
		if (paramBoolean) {
			this.bigPlayImage.setVisibility(8);
			updateBufferingView(8);
			this.wasPlaying = false;
			if (this.userCommandReceiver != null)
				this.userCommandReceiver.play();
		} else {
			updateBufferingView(0);
			if (this.userCommandReceiver != null)
				this.userCommandReceiver.pause();
		}
	}

	/**
	 * 0 shows the plain buffering text. Any other value shows the stored bufferPercent, not the
	 * argument: after seekTo(60) and then seekTo(40), the text still reads 60%.
	 */
	private void updateBufferText(int paramInt) {
		if (paramInt == 0)
			this.bufferText.setText(this.context.getString(R.string.video_buffering));
		else
			this.bufferText.setText(this.context
					.getString(R.string.dlna_video_buffering)
					+ "  " + this.bufferPercent + "%");
	}

	private void initControllers() {
		this.definitionMenu = new SelectableListAdapter();
		this.optionMenu = new DefaultStringListAdapter();
		this.subtitleMenu = new PlayerAdapter();
	}

	/**
	 * The view found by R.id.backButton is kept as fullscreenButton. onClick and onTouch treat its
	 * id like the title and the source text.
	 */
	private void findViews() {
		this.controlBar = findViewById(R.id.video_control_top_bar);
		this.bottomBar = findViewById(R.id.video_control_bottom_bar);
		this.bufferingView = findViewById(R.id.video_buffering);
		this.networkErrorWidget = ((PlayNetWorkErrorWidget) findViewById(R.id.netError));
		this.durationText = ((TextView) findViewById(R.id.video_control_duration));
		this.titleText = ((TextView) findViewById(R.id.video_control_title));
		this.controlBar.setOnClickListener(this);
		this.bottomBar.setOnClickListener(this);
		this.titleText.setOnClickListener(this);
		this.titleText.setOnTouchListener(this);
		this.fullscreenButton = ((ImageView) findViewById(R.id.backButton));
		this.fullscreenButton.setOnTouchListener(this);
		this.fullscreenButton.setOnClickListener(this);
		this.sourceText = ((TextView) findViewById(R.id.video_title_source));
		this.sourceText.setOnClickListener(this);
		this.sourceText.setOnTouchListener(this);
		this.playPauseCheck = ((CheckBox) findViewById(R.id.playerButton));
		this.vrView = findViewById(R.id.video_control_vr);
		this.vrView.setOnClickListener(this);
		this.muteButton = findViewById(R.id.video_control_sound);
		this.muteButton.setEnabled(true);
		this.muteButton.setOnClickListener(this);
		this.seekBar = ((SeekBar) findViewById(R.id.player_seek_bar));
		this.dragProgressText = ((TextView) findViewById(R.id.video_player_drag_progress_text));
		this.dragText = ((TextView) findViewById(R.id.video_player_drag_text));
		this.bigPlayImage = ((ImageView) findViewById(R.id.video_big_play));
		this.bufferText = ((TextView) findViewById(R.id.video_buffer_text));
		// Seeds the swipe brightness from the current setting, so the first swipe continues from
		// the real level.
		this.currentBrightness = BrightnessHelper.getCurrentBrightness(this.context);
		this.playPauseCheck.setOnCheckedChangeListener(this);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.bigPlayImage.setOnClickListener(this);
		this.unlockImage = ((ImageView) findViewById(R.id.video_unlock_image));
		this.lockImage = ((ImageView) findViewById(R.id.video_lock_image));
		this.danmuImage = ((ImageView) findViewById(R.id.video_danmu_image));
		findViewById(R.id.video_buffer_text_parent).setOnTouchListener(this);
		this.unlockImage.setOnTouchListener(this);
		this.unlockImage.setOnClickListener(this);
		this.lockImage.setOnClickListener(this);
		new IntentFilter().addAction("android.intent.action.HEADSET_PLUG");
		this.currentTimeText = ((TextView) findViewById(R.id.video_player_time));
		this.liveStatusText = ((TextView) findViewById(R.id.video_player_status));
		this.topOptionButton = ((ImageView) findViewById(R.id.video_control_menu));
		this.favorButton = ((SubButton) findViewById(R.id.video_player_favor));
		this.favorButton.setImageResources(R.drawable.favor_button_selector,
				R.drawable.favor_selected_button_selector);
		this.listButton = ((ImageView) findViewById(R.id.video_player_list));
		this.onlineUserList = ((ListView) findViewById(R.id.lv_online_users));
		this.definitionText = ((TextView) findViewById(R.id.video_player_definition));
		this.backButton = ((ImageView) findViewById(R.id.video_player_back));
		this.topOptionButton.setOnClickListener(this);
		this.favorButton.setChangeStateListener(this);
		this.listButton.setOnClickListener(this);
		this.definitionText.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
		this.onlineUserList.setAdapter(this.onlineUserAdapter);
		this.drawerLayout = ((DrawerLayout) findViewById(R.id.common_drawer));
		// A scrim color of 0 leaves the content under the drawer undimmed. Lock mode 1 keeps the
		// drawer closed until setOnlineUser or showControls finds users.
		this.drawerLayout.setScrimColor(0);
		this.drawerLayout.setDrawerLockMode(1);
		this.danmuCheckBox = (CheckBox) findViewById(R.id.video_player_danmu);
		this.danmuCheckBox.setOnCheckedChangeListener(this);
		this.drawerLayout.setDrawerListener(this);
		this.closeButton = ((ImageView) findViewById(R.id.video_player_list_close));
		this.closeButton.setOnClickListener(this);
		this.episodeText = ((TextView) findViewById(R.id.video_selection_text));
		this.footerView = findViewById(R.id.linearLayout2);
		this.networkErrorView = findViewById(R.id.video_network_error_txt);
	}

	private void setDragImageVisibility(int paramInt) {
		this.dragText.setVisibility(paramInt);
		updateBufferingView(paramInt);
	}

	/**
	 * Applies the state to each box collected in listCheckBoxes. start calls it with false when
	 * the controls hide.
	 */
	private void setListChecked(boolean paramBoolean) {
		Iterator<CheckBox> localIterator = this.listCheckBoxes.iterator();
		while (localIterator.hasNext())
			localIterator.next().setChecked(paramBoolean);
	}

	/**
	 * Returns early when the box already has the state, so no check-change callback fires and play
	 * or pause is not called twice.
	 */
	private void setPlayerCheckView(boolean paramBoolean) {
		if (paramBoolean == this.playPauseCheck.isChecked())
			return;
		this.playPauseCheck.setEnabled(true);
		this.playPauseCheck.setChecked(paramBoolean);
	}

	/**
	 * Empty or null text hides the source label. Otherwise the label shows the localized prefix
	 * followed by the text.
	 */
	private void setSourceTextView(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			this.sourceText.setVisibility(8);
		} else {
			paramString = this.context.getString(R.string.controller_source)
					+ paramString;
			this.sourceText.setText(paramString);
			this.sourceText.setVisibility(0);
		}
	}

	/**
	 * True only when the top bar, bottom bar and lock image are all VISIBLE (0). If any one is
	 * hidden, the controls count as hidden.
	 */
	private boolean isControlsVisible() {
		boolean bool = true;
		if ((this.controlBar.getVisibility() != 0)
				|| (this.bottomBar.getVisibility() != 0)
				|| (this.lockImage.getVisibility() != 0))
			bool = false;
		return bool;
	}

	/**
	 * Unlocks first, then sets isInterrupted, which makes hasMultipleEpisodes false so no further
	 * message 3 is posted while buffering. The animation is handed to the onHideAnimation hook,
	 * and its end calls the hook again with false. The toast is skipped only for an Activity that
	 * is finishing.
	 */
	final void showExitAnimation() {
		unlockScreen();
		this.isInterrupted = true;
		Animation localAnimation = AnimationUtils.loadAnimation(this.context,
				R.anim.exit_fullscreen);
		localAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				PlayerFullControlView2.this.onHideAnimation(false, null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		cancelHide();
		showControls();
		PlayerFullControlView2.this.onHideAnimation(true, localAnimation);
		if ((!(this.context instanceof Activity))
				|| (!((Activity) this.context).isFinishing()))
			Toast.makeText(
					this.context,
					this.context.getResources().getString(
							R.string.fmt_fullscreen_deny), 0).show();
	}

	private void hideBufferingView() {
		this.bufferingView.setVisibility(8);
	}

	/**
	 * The listener is detached around setChecked(true) so the reset does not fire setBigPlayState
	 * and tell the player to play.
	 */
	private void resetState() {
		this.isInterrupted = false;
		showProgress(0, 0);
		this.playPauseCheck.setOnCheckedChangeListener(null);
		this.playPauseCheck.setChecked(true);
		this.bigPlayImage.setVisibility(8);
		this.playPauseCheck.setOnCheckedChangeListener(this);
		this.durationMs = 0;
		this.isBuffering = false;
	}

	/**
	 * initBrightnessControl runs first so the system level and auto mode are captured before any
	 * saved brightness is applied. A saved value of -1 means none is stored, and the brightness is
	 * left alone.
	 */
	private void startBrightnessControl() {
		initBrightnessControl();
		int i = BrightnessHelper.getSavedBrightness(this.context);
		if (i == -1) {
			return;
		}
		BrightnessHelper.applyBrightness(this.context, i);
		QihooLog.log("PlayerFullControlView", "startControlLight", "currentLight:"
				+ i);
	}

	private void initBrightnessControl() {
		this.systemBrightness = BrightnessHelper.getSystemBrightness(this.context);
		this.isAutoBrightness = BrightnessHelper.isAutoBrightness(this.context);
		if (this.isAutoBrightness) {
			BrightnessHelper.stopAutoBrightness(this.context);
		}
		QihooLog.log("PlayerFullControlView", "initControlLight", "systemLightness:"
				+ this.systemBrightness
				+ ", mIsAutoBrightness:"
				+ this.isAutoBrightness);
	}

	/**
	 * Auto mode is restored only if it was on when captured, and the system level only if one was
	 * captured (greater than -1).
	 */
	private void stopBrightnessControl() {
		if (this.isAutoBrightness) {
			BrightnessHelper.startAutoBrightness(this.context);
		}
		QihooLog.log("PlayerFullControlView", "stopControlLight", "currentLight:"
				+ this.systemBrightness);
		if (this.systemBrightness > -1) {
			QihooLog.log("PlayerFullControlView", "stopControlLight",
					"setSystemLisghtness");
			BrightnessHelper.setSystemBrightness(this.context, this.systemBrightness);
		}
	}

	/**
	 * Marks the play box as playing, which starts playback through the listener if the state
	 * changes, and takes over brightness.
	 */
	@Override
	public void show2() {
		setPlayerCheckView(true);
		startBrightnessControl();
	}

	/**
	 * Unchecks play, which pauses through the listener if the box was checked, gives brightness
	 * back to the system, then hides the controls with start.
	 */
	@Override
	public void hide2() {
		setPlayerCheckView(false);
		stopBrightnessControl();
		start();
	}

	/**
	 * Any value at or below 0 counts as muted. The mute flag and both icons follow it, so the
	 * sound button and the drag indicator stay in step with the real volume.
	 */
	@Override
	public void onValueChanged(float paramFloat) {
		if (paramFloat <= 0.0F) {
			this.volumeController.muted = true;
			this.muteButton
					.setBackgroundResource(R.drawable.player_mute_ic_selector);
			ControlViewUtils.setTextIcon(this.dragText, R.drawable.drag_ico_mute2,
					this.context);
		} else {
			this.volumeController.muted = false;
			this.muteButton.setBackgroundResource(R.drawable.player_sound_ic_selector);
			ControlViewUtils.setTextIcon(this.dragText, R.drawable.drag_ico_sound2,
					this.context);
		}
	}

	/**
	 * The step is 255 times distanceX over the view height, cut to an int. On an 800 px tall view,
	 * a 200 px swipe gives 63. Steps under 1 are ignored. The sum is clamped to 0..255, so 200 +
	 * 63 becomes 255, and is applied to the host activity's window.
	 */
	@Override
	public void onScroll2(float distanceX, float distanceY) {
		if (!this.seekBar.isEnabled()) {
			return;
		}
		int i = (int) (255.0F * distanceX / getHeight());
		if (Math.abs(i) < 1) {
			return;
		}
		this.currentBrightness = (i + this.currentBrightness);
		this.currentBrightness = Math.max(0,
				Math.min(255, this.currentBrightness));
		BrightnessHelper.setWindowBrightness(this.simpleViewHost.getActivity(), this.currentBrightness);
		showDragPercent(this.currentBrightness / 255.0F);
	}

	@Override
	public void onDrawerStateChanged(int paramInt) {
	}

	/**
	 * With a known duration the seek bar and buffer bar both move. In state 1 with no duration,
	 * only the position is shown through setLiveProgressView.
	 */
	@Override
	public void setVideoSize(int position, int bufferedPosition) {
		if ((position > 0) && (this.seekBar != null) && (this.durationMs > 0)) {
			showProgress(position, bufferedPosition);
		} else if ((this.playState == 1) && (position > 0)) {
			setLiveProgressView(position);
		}
	}

	/**
	 * State 2 enables seeking and play and shows the current time, status text and duration. State
	 * 1 disables seeking and play and hides the status text and duration. State 0 shows the
	 * favorite button and hides the bottom bar. In all three states the favorite button's
	 * visibility is set.
	 */
	public void setPlayState(int play, Boolean isHistory) {
		this.playState = play;
		if (play == 2) {
			this.seekBar.setEnabled(true);
			this.playPauseCheck.setEnabled(true);
			this.bottomBar.setVisibility(0);
			this.favorButton.setVisibility(8);
			this.currentTimeText.setVisibility(0);
			this.liveStatusText.setVisibility(0);
			this.durationText.setVisibility(0);
		} else if (play == 1) {
			this.seekBar.setEnabled(false);
			this.playPauseCheck.setEnabled(false);
			this.bottomBar.setVisibility(0);
			this.favorButton.setVisibility(8);
			this.currentTimeText.setVisibility(0);
			this.liveStatusText.setVisibility(8);
			this.durationText.setVisibility(8);
		} else if (play == 0) {
			this.favorButton.setVisibility(0);
			this.bottomBar.setVisibility(8);
		}
	}

	/**
	 * Seeks only when asked and when a command receiver is set. An IllegalStateException from the
	 * player is dropped so a seek in the wrong state does not crash the view. The hide timer
	 * restarts either way.
	 */
	protected void updateProgress(int paramInt, boolean paramBoolean) {
		QihooLog.log("PlayerFullControlView", "updateProgress", "progress = "
				+ paramInt + ", isSeekTo = " + paramBoolean);
		if ((paramBoolean) && (this.userCommandReceiver != null))
			try {
				this.userCommandReceiver.seekTo(paramInt);
			} catch (IllegalStateException localIllegalStateException) {
			}
		cancelHide();
		scheduleHide();
	}

	/**
	 * A touch down toggles the controls: visible controls are hidden with start, and hidden ones
	 * are shown.
	 */
	@Override
	public void onDown(MotionEvent e) {
		if (isControlsVisible()) {
			start();
		} else {
			showControls();
		}
	}

	@Override
	public void onDrawerOpened(View paramView) {
		start();
	}

	@Override
	public void onDrawerSlide(View paramView, float paramFloat) {
	}

	/**
	 * Nothing happens while the seek bar is disabled, so preparing or error states also block
	 * brightness and volume swipes. Visible controls are hidden first so the indicator is not
	 * covered. A horizontal swipe clears any stale pending seek unless in state 1 or preparing.
	 */
	@Override
	public void onScrollStart(GestureDetectorController.ScrollViewType paramViewType) {
		if (!this.seekBar.isEnabled())
			return;
		if (isControlsVisible()) {
			start();
		}
		switch (paramViewType) {
		default:
			break;
		case VERTICAL_LEFT:
			if (this.isDragEnabled) {
				ControlViewUtils.setTextIcon(this.dragText,
						R.drawable.drag_ico_brightness, this.context);
				setDragImageVisibility(0);
				showDragPercent(this.currentBrightness / 255.0F);
			}
			break;
		case VERTICAL_RIGHT:
			setDragImageVisibility(0);
			showDragPercent(this.volumeController.getVolume());
			break;
		case HORIZONTAL:
			if (this.playState != 1 && !this.isPreparing) {
				this.dragProgressText.setVisibility(0);
				this.pendingSeekPosition = -1;
			}
			break;
		}
	}

	/**
	 * Hides both drag indicators and commits the pending seek from onScrollEnd to the seek bar and
	 * the player. It then resets the position to -1 so the same seek is not applied twice.
	 */
	@Override
	public void onScrollStartWithEvent(GestureDetectorController.ScrollViewType type, MotionEvent e) {
		if (!this.seekBar.isEnabled()) {
			return;
		}
		setDragImageVisibility(8);
		this.dragProgressText.setVisibility(8);
		if (this.pendingSeekPosition > -1) {
			showProgress(this.pendingSeekPosition, 0);
			updateProgress(this.pendingSeekPosition, true);
			this.pendingSeekPosition = -1;
		}
	}

	/**
	 * The wrapper forwards the selected position and the adapter's item name to the given
	 * listener. When the listener is null, a selection does nothing.
	 */
	public void bindUserList(final StringListAdapter adapter,
			List<String> items, final StringItemSelectListener listener) {
		adapter.setItems(items);
		adapter.setSelectionListener(new ItemSelectListener() {
			public void onItemSelected(int position) {
				StringItemSelectListener localStringItemSelectListener;
				if (listener != null) {
					localStringItemSelectListener = listener;
					adapter.getView(position, null, null);
					localStringItemSelectListener.onSubItemSelected(position,
							adapter.getItemName(position));
				}
			}
		});
	}

	@Override
	public void onSubButtonAdded(SubButton button) {
		this.favoriteListener.onFavorRemoved(button);
	}

	/**
	 * Empty hook that subclasses can override. showExitAnimation calls it with true and the exit
	 * animation, and start and the animation end call it with false and null.
	 */
	protected void onHideAnimation(boolean paramBoolean,
			Animation paramAnimation) {
	}

	/**
	 * Hides the top bar, bottom bar, lock controls and close button, and dismisses the popup.
	 * While locked it stores whether the big play image was showing in wasPlaying, then hides that
	 * image. It ends by taking focus so onKeyDown receives key events.
	 */
	@Override
	public void start() {
		boolean bool = true;
		this.popupHelper.dismiss();
		setFullscreen(false);
		this.controlBar.setVisibility(4);
		this.lockImage.setVisibility(4);
		this.unlockImage.setVisibility(4);
		this.closeButton.setVisibility(4);
		if (!this.drawerLayout.d(5))
			this.drawerLayout.setDrawerLockMode(1);
		this.bottomBar.setVisibility(4);
		if (this.episodeText.getVisibility() == 4)
			this.episodeText.setVisibility(0);
		onHideAnimation(false, null);
		setListChecked(false);
		cancelHide();
		if (this.isScreenLocked) {
			if (this.bigPlayImage.getVisibility() != 0)
				bool = false;
			this.wasPlaying = bool;
			this.bigPlayImage.setVisibility(8);
			if (this.episodeText.getVisibility() == 0)
				this.episodeText.setVisibility(4);
		}
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(262144);
		requestFocus();
	}

	/**
	 * A full-width swipe moves 300000 seek-bar units. On a 1000 px wide view, 250 px adds 75000 to
	 * the current progress. The result is clamped to 0..max, stored as pendingSeekPosition and
	 * shown in the drag text, and the player is not touched yet.
	 */
	@Override
	public void onScrollEnd(float paramFloat1, float paramFloat2) {
		if ((this.playState != 1) && (this.seekBar.isEnabled()) && (!this.isPreparing)) {
			int i = (int) (paramFloat2 / getWidth() * 300000.0F)
					+ this.seekBar.getProgress();
			i = Math.max(0, Math.min(this.seekBar.getMax(), i));
			this.pendingSeekPosition = i;
			updateProgressText(i);
		}
	}

	/**
	 * Posts handler message 5 after the given delay in milliseconds.
	 */
	public void scheduleLockHide(int paramInt) {
		this.uiHandler.sendEmptyMessageDelayed(5, paramInt);
	}

	/**
	 * Switches to the preparing look: controls disabled, pending message 3 dropped, progress
	 * reset, white background, loading view and buffering text shown, error views hidden.
	 * isPreparing stays true until stop.
	 */
	@Override
	public void pause() {
		QihooLog.log("PlayerFullControlView", "showPreparing", "........");
		setViewEnabled(false);
		this.uiHandler.removeMessages(3);
		resetState();
		this.isPreparing = true;
		updateLoadingState();
		setBackgroundColor(this.context.getResources().getColor(R.color.common_white_color_bg));
		updateBufferText(0);
		if (this.playerInfo != null) {
		}
		this.bigPlayImage.setVisibility(8);
		this.networkErrorWidget.setVisibility(8);
		this.networkErrorView.setVisibility(8);
		this.playPauseCheck.setOnCheckedChangeListener(null);
		this.playPauseCheck.setChecked(true);
		this.playPauseCheck.setOnCheckedChangeListener(this);
	}

	/**
	 * The guard makes stop a no-op unless pause ran first, so repeated calls do not re-show the
	 * controls.
	 */
	@Override
	public void stop() {
		QihooLog.log("PlayerFullControlView", "showPrepared", "........");
		if (!this.isPreparing)
			return;
		setViewEnabled(true);
		this.isPreparing = false;
		setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
		hideBufferingView();
		showControls();
	}

	@Override
	public void setViewEnabled(boolean paramBoolean) {
		this.playPauseCheck.setEnabled(paramBoolean);
		this.seekBar.setEnabled(paramBoolean);
	}

	/**
	 * The play box is unchecked with its listener attached, so if it was checked this also sends
	 * pause to the command receiver.
	 */
	@Override
	public void release() {
		this.playPauseCheck.setChecked(false);
		showProgress(0, 0);
		this.footerView.setVisibility(0);
	}

	/**
	 * The popup is dismissed only while the Activity is not finishing. A non-Activity context
	 * skips the dismissal.
	 */
	@Override
	public void reset() {
		QihooLog.log("PlayerFullControlView", "release", "........");
		this.volumeController.release();
		if ((this.context instanceof Activity)
				&& (!((Activity) this.context).isFinishing()))
			this.popupHelper.dismiss();
	}

	/**
	 * The definition label is enabled only when there is a real choice: null, empty or single-item
	 * lists disable it.
	 */
	public void setDefinitionList(List<String> paramList,
			String paramString, final ItemSelectionListener listener) {
		this.definitionMenu.setItems(paramList);
		this.definitionMenu
				.setSelectionListener(new ItemSelectListener() {
					public void onItemSelected(int pos) {
						if (listener != null) {
							listener.onItemSelected(pos);
						}
					}
				});
		this.definitionText.setText(paramString);
		this.definitionText.setEnabled((paramList != null)
				&& (paramList.size() > 1));
	}

	/**
	 * The list button is enabled only for a non-null, non-empty list.
	 */
	public void bindOptionList(List<String> list,
			final StringItemSelectListener listener) {
		setListEnabled((list != null) && (list.size() > 0));
		bindUserList(this.optionMenu, list, listener);
	}

	/**
	 * Marks the view as buffering and shows one of two errors. Without a network the error widget
	 * is shown. With a network, showNetworkError shows the error text and disables the controls.
	 * Pending message 3 is dropped and a locked screen is unlocked.
	 */
	@Override
	public void setDataSource(Object paramObject) {
		this.isBuffering = true;
		this.bufferingView.setVisibility(8);
		LogUtils.logInfo(new Object[] { "showError" });
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			networkErrorWidget.setVisibility(0);
		} else {
			showNetworkError();
		}
		this.uiHandler.removeMessages(3);
		unlockScreen();
	}

	public boolean getIsOpenDanmu() {
		return this.danmuCheckBox.isChecked();
	}

	public View getmVRView() {
		return this.vrView;
	}

	/**
	 * Reads the stored danmu setting into the check box. Since the box's listener is attached, a
	 * changed state also fires onCheckedChanged, which saves the setting again.
	 */
	public void syncDanmuState() {
		if (this.danmuCheckBox != null) {
			AppSettings localAppSettings = (AppSettings) SharedPrefsManager
					.getTarget();
			this.danmuCheckBox.setChecked(localAppSettings.danmuEnabled);
			this.danmuImage.setVisibility(8);
			if (this.playViewCallback != null)
				this.playViewCallback.setTranslucentStatus(localAppSettings.danmuEnabled);
		}
	}

	/**
	 * The back-type ids leave the player only when the controls are visible, so a tap while they
	 * are hidden just dismisses the popup. The sound button does nothing without a volume
	 * listener.
	 */
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			break;
		case R.id.backButton:
		case R.id.video_control_title:
		case R.id.video_title_source:
		case R.id.video_player_back:
			reportEvent("player_big_smallscreen");
			if ((this.playViewCallback != null) && (isControlsVisible())) {
				this.playViewCallback.finishPlayer(this);
				setPressedState(false);
			}
			this.popupHelper.dismiss();
			break;
		case R.id.video_control_vr:
			if (this.vrListener != null)
				this.vrListener.onCallback();
			break;
		case R.id.video_control_sound:
			if (this.volumeListener != null) {
				this.volumeController.getVolume();
				// Unmuting restores savedVolume, or 0.5 when it is 0. Muting stores the current
				// level first, so muting at 0.7 and unmuting returns to 0.7.
				if (this.volumeController.muted) {
					this.volumeListener.onViewChanged(false, this.muteButton);
					this.volumeController.muted = false;
					if (this.savedVolume == 0.0F) {
						this.volumeController.setVolume(0.5F);
						this.savedVolume = 0.5F;
						break;
					}
					this.volumeController.setVolume(this.savedVolume);
				} else {
					this.volumeListener.onViewChanged(true, this.muteButton);
					this.savedVolume = this.volumeController.getVolume();
					this.volumeController.muted = true;
					this.volumeController.setVolume(0.0F);
				}
			}
			break;
		case R.id.video_unlock_image:
			reportEvent("player_big_lock");
			this.isScreenLocked = false;
			this.unlockImage.setVisibility(8);
			if (this.uiHandler.hasMessages(5))
				this.uiHandler.removeMessages(5);
			if (this.screenLockListener != null)
				this.screenLockListener.onPlayNext();
			this.uiHandler.sendEmptyMessageDelayed(5, 250L);
			Toast.makeText(this.context, this.context.getString(R.string.daemon_switched_open), 0).show();
			drawerLayout.a(0, onlineUserList);
			break;
		case R.id.video_lock_image:
			reportEvent("player_big_lock");
			// start runs before showControls so that, with isScreenLocked now true, only the
			// unlock button is shown.
			this.isScreenLocked = true;
			start();
			if (this.screenLockListener != null)
				this.screenLockListener.onPlayPrevious();
			showControls();
			Toast.makeText(this.context, this.context.getString(R.string.daemon_unswitching), 0).show();
			drawerLayout.a(1, onlineUserList);
			break;
		case R.id.video_control_menu:
			if (this.popupHelper.isShowing()) {
				this.popupHelper.dismiss();
				break;
			}
			this.popupHelper.show(53, this.subtitleMenu);
			break;
		case R.id.video_player_list:
			if (this.popupHelper.isShowing()) {
				this.popupHelper.dismiss();
				break;
			}
			this.popupHelper.show(53, this.optionMenu);
			break;
		case R.id.video_player_definition:
			reportEvent("player_big_hd");
			if (this.popupHelper.isShowing()) {
				this.popupHelper.dismiss();
			} else {
				this.popupHelper.show(Gravity.BOTTOM | Gravity.RIGHT,
						this.definitionMenu);
			}
			break;
		}
	}

	/**
	 * Danmu changes are saved to the settings at once. Any checked change restarts the auto-hide
	 * timer.
	 */
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		switch (paramCompoundButton.getId()) {
		case R.id.video_player_danmu:
			AppSettings localAppSettings = (AppSettings) SharedPrefsManager
					.getTarget();
			localAppSettings.danmuEnabled = paramBoolean;
			localAppSettings.save();
			if (this.playViewCallback != null)
				this.playViewCallback.setTranslucentStatus(paramBoolean);
			break;
		case R.id.playerButton:
			setBigPlayState(paramBoolean);
			break;
		default:
			break;
		}
		cancelHide();
		scheduleHide();
	}

	/**
	 * Dismisses the popup before detaching so it is not left showing over a window without this
	 * view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		this.popupHelper.dismiss();
		super.onDetachedFromWindow();
	}

	/**
	 * Returns true to consume the key. Keys 4, 24 and 25 are Back, Volume Up and Volume Down. Back
	 * is consumed only when drawerLayout.d(5) is true, in which case drawerLayout.b() runs. Other
	 * keys are left to the next handler while the screen is unlocked.
	 */
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool = true;
		LogUtils.logInfo(new Object[] { "onKeyDown",
				Boolean.valueOf(paramInt == 4),
				Boolean.valueOf(this.isScreenLocked) });
		// While the screen is locked, every key except volume and back is swallowed.
		if ((!this.isScreenLocked) || (paramInt == 25) || (paramInt == 24)
				|| (paramInt == 4)) {
			if ((paramInt == 4) && (this.drawerLayout.d(5)))
				this.drawerLayout.b();
			else
				bool = false;
		}
		return bool;
	}

	/**
	 * Only user drags update the time text here. Player updates go through showProgress, which
	 * sets the text itself.
	 */
	@Override
	public void onProgressChanged(SeekBar paramSeekBar, int paramInt,
			boolean paramBoolean) {
		this.seekFromUser = paramBoolean;
		if (!paramBoolean)
			return;
		this.currentTimeText.setText(TimeUtils.formatTime(paramInt));
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	/**
	 * Idle rearms the hide timer. Scrolling cancels it and rearms it, so the controls stay up for
	 * a full delay after each scroll-state change.
	 */
	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
		if (paramInt == 0)
			scheduleHide();
		else {
			cancelHide();
			scheduleHide();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar paramSeekBar) {
		this.isSeeking = true;
		cancelHide();
	}

	/**
	 * The player seeks only if the last progress change came from the user. isSeeking is cleared
	 * last, so no progress tick moves the thumb before the seek is sent.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar paramSeekBar) {
		updateProgress(paramSeekBar.getProgress(), this.seekFromUser);
		scheduleHide();
		this.isSeeking = false;
	}

	/**
	 * While locked, any touch shows the unlock button and returns false so the event is not
	 * consumed. The title, back and source views press together and call onClick on ACTION_UP (1)
	 * themselves, because returning true consumes the touch. Other views go to the gesture
	 * detector.
	 */
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		boolean bool2 = true;

		if (this.isScreenLocked) {
			showControls();
			bool2 = false;
		} else {
			switch (paramView.getId()) {
			default:
				bool2 = this.gestureController.onTouchEvent(paramMotionEvent);
				break;
			case R.id.backButton:
			case R.id.video_control_title:
			case R.id.video_title_source:
				setPressedState(true);
				if (paramMotionEvent.getAction() == 1)
					onClick(paramView);
				break;
			}
		}

		return bool2;
	}

	/**
	 * Volume changes by distanceY over 70 percent of the height, so a full range is 0.7 of the
	 * view. On a 1000 px view, 350 px adds 0.5, and the result is clamped to 0..1.
	 */
	@Override
	public void onFling(float distanceX, float distanceY) {
		if (!this.seekBar.isEnabled()) {
			return;
		}
		float f = Math.max(0.0F, Math.min(1.0F, distanceY / (getHeight() * 0.7F)
				+ this.volumeController.getVolume()));
		this.volumeController.setVolume(f);
		showDragPercent(f);
	}

	/**
	 * Closing the drawer relocks it closed, so it can only be opened again from code.
	 */
	@Override
	public void onDrawerClosed(View paramView) {
		this.drawerLayout.setDrawerLockMode(1);
	}

	/**
	 * Toggles playback through the play box, and so through setBigPlayState, unless the box is
	 * disabled or the view is preparing.
	 */
	@Override
	public void onUp(MotionEvent paramMotionEvent) {
		reportEvent("player_big_doubleclick");
		if ((this.playPauseCheck.isEnabled()) && (!this.isPreparing))
			this.playPauseCheck.setChecked(!this.playPauseCheck.isChecked());
	}

	@Override
	public void onSubButtonRemoved(SubButton button) {
		this.favoriteListener.onFavorAdded(button);
	}

	/**
	 * Also sets the seek bar max, which bounds swipe seeks and the drag text.
	 */
	@Override
	public void setDuration(int duration) {
		LogUtils.logInfo(new Object[] { "setDuration", Integer.valueOf(duration) });
		this.durationMs = duration;
		this.seekBar.setMax(duration);
		String durationText = TimeUtils.formatTime(duration);
		this.durationText.setText(durationText);
	}

	/**
	 * Skips the call when the button already has the state.
	 */
	public void setFavor(boolean isFavor) {
		if (isFavor == this.favorButton.isChecked().booleanValue()) {
			return;
		}
		this.favorButton.setChecked(isFavor);
	}

	public void setFollowChangeListener(OnUserClickListener paramOnUserClickListener) {
		this.onlineUserAdapter.setOnUserClickListener(paramOnUserClickListener);
	}

	protected void setLiveProgressView(int progress) {
		if (this.isSeeking) {
			return;
		}
		this.seekBar.setProgress(progress);
		this.currentTimeText.setText(TimeUtils.formatTime(progress));
	}

	public void setListEnabled(boolean paramBoolean) {
		this.listButton.setEnabled(paramBoolean);
	}

	public void setOnFavoriteChangedListener(FavoriteChangeListener paramFavoriteChangeListener) {
		this.favoriteListener = paramFavoriteChangeListener;
	}

	public void setOnScreenLockedListener(PlayControlListener paramPlayControlListener) {
		this.screenLockListener = paramPlayControlListener;
	}

	/**
	 * The drawer is unlocked (0) only when there are users to list, and locked closed (1)
	 * otherwise.
	 */
	public void setOnlineUser(List<OnlineUserList.OnlineUser> users) {
		this.onlineUserAdapter.replaceItems(users);
		this.drawerLayout
				.setDrawerLockMode(this.onlineUserAdapter.isEmpty() ? 1 : 0);
	}

	public void setPlayViewCallbackReceiver(PlayerCallback paramPlayViewCallback) {
		this.playViewCallback = paramPlayViewCallback;
	}

	public void setSimpleViewListener(ActivityProvider activityProvider) {
		this.simpleViewHost = activityProvider;
	}

	public void setTitle(String paramString) {
		if (!TextUtils.isEmpty(paramString))
			this.titleText.setText(paramString);
	}

	@Override
	public void setUserCommandReceiver(ProgressListener paramUserCommandReceiver) {
		this.userCommandReceiver = paramUserCommandReceiver;
	}

	public void setVRListener(PlayerCallback2 paramPlayerCallback2) {
		this.vrListener = paramPlayerCallback2;
	}

	public void setVolumeListener(
			ViewStateListener paramPlayerVolumeListener) {
		this.volumeListener = paramPlayerVolumeListener;
	}

	/**
	 * Also turns off the brightness indicator, through isDragEnabled, in addition to the seek bar
	 * and play button.
	 */
	public void setControlsEnabled(boolean isEnabled) {
		this.isDragEnabled = isEnabled;
		this.seekBar.setEnabled(isEnabled);
		this.playPauseCheck.setEnabled(isEnabled);
	}

	/**
	 * While locked, start hides everything, and then only the unlock image is shown. Message 1 is
	 * removed before it is posted again after 5000 ms, so repeated touches do not queue
	 * duplicates. Otherwise the bars are shown, the drawer lock follows the user list, and the
	 * hide timer starts. In state 0 the bottom bar is made invisible.
	 */
	public void showControls() {
		if (this.isScreenLocked) {
			start();
			this.unlockImage.setVisibility(0);
			this.uiHandler.removeMessages(1);
			this.uiHandler.sendEmptyMessageDelayed(1, 5000L);
		} else {
			setPressedState(false);
			setFullscreen(true);
			this.controlBar.setVisibility(0);
			this.lockImage.setVisibility(0);
			this.bottomBar.setVisibility(0);
			this.closeButton.setVisibility(8);
			this.drawerLayout.setDrawerLockMode(!this.onlineUserAdapter
					.isEmpty() ? 0 : 1);
			if (this.episodeText.getVisibility() == 0)
				this.episodeText.setVisibility(4);
			if (!this.playPauseCheck.isChecked())
				;
			scheduleHide();

			if (this.playState == 0) {
				this.bottomBar.setVisibility(4);
			} else {
				this.bottomBar.setVisibility(0);
			}
			if (wasPlaying)
				;
			if (hasOverlayView())
				;
		}
	}

	/**
	 * Sets both the played and the buffered progress. Does nothing while the user is dragging.
	 */
	protected void showProgress(int progress, int secondary) {
		if (this.isSeeking) {
			return;
		}
		this.seekBar.setProgress(progress);
		this.seekBar.setSecondaryProgress(secondary);
		this.currentTimeText.setText(TimeUtils.formatTime(progress));
	}

	/**
	 * The argument is a buffering percentage. 100 or more ends buffering, 0 starts it with plain
	 * text, and values in between keep the highest seen. For example, 30 then 20 shows 30%.
	 * Message 3 is posted only once, after hideDelayMillis, and only when hasMultipleEpisodes is
	 * true.
	 */
	@Override
	public void seekTo(int paramInt) {
		QihooLog.log("PlayerFullControlView", "updateBuffer", "percent = "
				+ paramInt);
		if (paramInt >= 100) {
			this.isBuffering = false;
			hideBufferingView();
			if (this.uiHandler.hasMessages(3))
				this.uiHandler.removeMessages(3);
			bufferPercent = -3;
		} else if (paramInt == 0) {
			bufferPercent = 0;
			this.isBuffering = true;
			this.bufferText.setText(R.string.video_buffering);
			updateBufferText(0);
			updateLoadingState();
			if ((hasMultipleEpisodes())
					&& (!this.uiHandler.hasMessages(3)))
				this.uiHandler.sendEmptyMessageDelayed(3,
						hideDelayMillis);
		} else {
			this.isBuffering = true;
			if (this.bufferPercent < paramInt)
				this.bufferPercent = paramInt;
			updateBufferText(paramInt);
			if ((hasMultipleEpisodes())
					&& (!this.uiHandler.hasMessages(3)))
				this.uiHandler.sendEmptyMessageDelayed(3,
						hideDelayMillis);
		}
	}

	/**
	 * Does nothing for local files. A visible drag indicator wins over the buffering view, so the
	 * two never overlap. The error views are always hidden here.
	 */
	protected void updateLoadingState() {
		if ((this.playerInfo != null) && (this.playerInfo.getIsLocalFile()))
			return;
		if (this.dragText.getVisibility() == 0) {
			this.bufferingView.setVisibility(8);
		} else if (this.bufferingView.getVisibility() != 0) {
			this.bufferingView.setVisibility(0);
		}
		this.networkErrorView.setVisibility(8);
		this.networkErrorWidget.setVisibility(8);
	}

	/**
	 * False once showExitAnimation has set isInterrupted, until resetState clears it, even when
	 * the site has more than one item.
	 */
	public boolean hasMultipleEpisodes() {
		if ((!this.isInterrupted)
				&& (this.playerInfo != null)
				&& (this.playerInfo.getVideoWebSite() != null)
				&& (this.playerInfo.getVideoWebSite().getCount() > 1))
			return true;
		return false;
	}

	/**
	 * Checking the box fires onCheckedChanged and so play, but only when it was unchecked.
	 */
	public void ensurePlayChecked() {
		if (!this.playPauseCheck.isChecked())
			this.playPauseCheck.setChecked(true);
		this.footerView.setVisibility(8);
	}

	/**
	 * Does nothing when not locked. It posts message 5 after 250 ms, removing any earlier one
	 * first.
	 */
	public void unlockScreen() {
		if (this.isScreenLocked) {
			this.isScreenLocked = false;
			this.unlockImage.setVisibility(8);
			if (this.uiHandler.hasMessages(5))
				this.uiHandler.removeMessages(5);
			this.uiHandler.sendEmptyMessageDelayed(5, 250L);

			Toast.makeText(this.context, this.context.getString(R.string.daemon_switched_open), 0).show();
		}
	}

	/**
	 * Unchecking fires pause through the listener only when the box was checked.
	 */
	public void pausePlayer() {
		if (this.playPauseCheck.isChecked()) {
			this.playPauseCheck.setChecked(false);
		}
	}

	/**
	 * Disables seeking, play, VR, menu and definition controls together, so user input cannot
	 * reach the player while the error text shows.
	 */
	public void showNetworkError() {
		this.networkErrorWidget.setVisibility(8);
		this.networkErrorView.setVisibility(0);
		setControlsEnabled(false);
		this.vrView.setEnabled(false);
		this.topOptionButton.setEnabled(false);
		this.definitionText.setEnabled(false);
	}

	/**
	 * Events are dropped when there is no host, no activity, or an activity of another type.
	 */
	public void reportEvent(String event) {
		if (simpleViewHost != null) {
			Activity activity = simpleViewHost.getActivity();
			if (activity == null || !(activity instanceof MovieDetailPlayActivity)) {
				return;
			}
			((MovieDetailPlayActivity) activity).reportEvent(event);
		}
	}
}
