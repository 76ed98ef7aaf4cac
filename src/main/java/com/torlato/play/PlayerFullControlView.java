/*
 * Drives a fullscreen video player's control overlay: it inflates the controls, shows and hides
 * the top and bottom bars, and turns touch gestures, seek bar drags and button taps into
 * brightness, volume, seek and play/pause changes. Touches on the root view go through onTouch to
 * a GestureDetectorController. onScrollStart picks the drag indicator, onScroll2, onFling and
 * onScrollEnd update brightness, volume or the pending seek, and onScrollStartWithEvent hides the
 * indicators and commits any pending seek. Playback commands leave through userCommandReceiver,
 * and host actions go through playViewCallback, simpleView and the listener fields. The
 * screen-lock, buffering and preparing flags gate many handlers, and delayed messages 1, 3 and 5
 * are posted on handler2.
 */
package com.torlato.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own child views, the seek bar, the drawer, volume changes and gestures, so the
 * view id in onClick, onTouch and onCheckedChanged selects the behavior.
 */
public class PlayerFullControlView extends BaseControlView implements
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        VolumeHelper.VolumeListener, GestureListener, DrawerLayout.DrawerListener {

    /**
     * Delay for the handler2 message 3 that seekTo posts while buffering with more than one site;
     * being static, it is shared by every instance.
     */
    protected static int hideDelayMs = 5000;
    protected View topBar;
    protected View bottomBar;
    protected View bufferingView;
    protected SeekBar progressSeekBar;
    protected TextView durationText;
    protected TextView currentTimeText = null;
    /**
     * True between pause() and stop(); while set, onUp ignores taps and onScrollEnd computes no
     * seek.
     */
    protected boolean isPreparing = false;

    /**
     * Set by setDataSource and by seekTo below 100 percent, cleared at 100 percent and by
     * resetState; while true, horizontal drags start no seek, and setBufferingVisibility may
     * change the buffering view.
     */
    protected boolean isBuffering;
    @Deprecated
    protected boolean isStopped;
    /**
     * Highest buffer percent seen in the current buffering run; seekTo sets it to -3 once
     * buffering reaches 100, so the next smaller percentage replaces it.
     */
    protected int bufferPercent;
    public CheckBox playCheckBox;
    public CheckBox danmuCheckBox;
    public TextView sourceText;
    public ImageView danmuIcon;
    TextView qualityButton;
    TextView hintText;
    private CheckBox favorButton;
    private ImageView sourceButton;
    private TextView titleView;
    private ImageView nextButton;
    private ImageView exitButton;
    private ImageView selectButton;
    private ImageView bigPlayView;
    private View vrView;
    private View muteButton;
    protected TextView dragProgressText;
    private TextView dragTextView;
    private TextView bufferTextView;
    private ImageView lockButton;
    private ImageView unlockButton;
    private ImageView smallScreenButton;
    private PlayerInfo playerInfo = null;

    private VolumeHelper volumeController;
    /**
     * Window brightness in 0..255 that vertical drags on the left side adjust, first read in
     * findViews.
     */
    private int brightness;
    /**
     * Last value passed to setDuration; while it is zero or less, setVideoSize ignores position
     * updates.
     */
    private int duration;
    /**
     * fromUser of the latest onProgressChanged, which onStopTrackingTouch passes as isSeekTo, so
     * only user drags are forwarded as seeks.
     */
    private boolean isSeeking;
    private GestureDetectorController gestureDetector;
    View controlsMask;
    private DrawerLayout drawerLayout;
    private ListView listView;

    /** 拖动进度时待跳转的位置, -1为无效值 */
    private int pendingSeekPosition = -1;

    private boolean isAutoBrightness = false;
    /**
     * Filled by initBrightnessControl for restoreBrightness; the initial -1 makes
     * restoreBrightness skip writing a value back.
     */
    private int systemBrightness = -1;
    private com.qihoo.qplayer.listener.ProgressListener userCommandReceiver;
    private View hintView;
    private View loadingView;
    SelectableListAdapter definitionSelector;
    private DefaultStringListAdapter rightPanel;
    private PlayerAdapter audioPanel;
    private OnlineUserAdapter adapter;
    /**
     * Mode 1 keeps the bottom bar visible when the controls show; any other value keeps it hidden
     * and lets isControlsVisible ignore it.
     */
    private int layoutMode;
    private boolean isScreenLocked = false;
    /**
     * While the screen is locked, start() stores here whether the big play image was visible
     * before hiding it; setPlayingState(true) clears it.
     */
    private boolean wasControlsShown = false;
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ViewStateListener volumeListener;
    private ActionCallback vrListener;
    private ViewActionListener favoriteChangedListener;
    protected PlayerCallback playViewCallback;
    ActivityProvider simpleView;
    PlayerPopupWindow popupController;
    ScreenLockListener screenLockListener;
    PlayNetWorkErrorWidget networkErrorWidget;
    /**
     * Built with a reference to this view; this class only posts and removes messages 1, 3 and 5
     * on it.
     */
    private Handler handler2 = new FullControlMessageHandler(this);

    /**
     * Volume that an unmute through the mute button returns to; when it is 0, unmuting uses 0.5
     * instead.
     */
    private float savedVolume = 0.5f;

    /**
     * True while a finger holds the seek bar thumb; updateSeekProgress does nothing then, so
     * playback updates do not move the thumb under the finger.
     */
    private boolean isTrackingTouch = false;

    /**
     * Set by setControlsEnabled; when false, left-side vertical drags show no brightness
     * indicator.
     */
    private boolean isDraggable = true;
    /**
     * Stores the system brightness and the automatic-brightness flag that LightnessControl
     * reports, and turns automatic mode off while it was on, so restoreBrightness can undo both.
     */
    private void initBrightnessControl() {

        systemBrightness = LightnessControl.getSystemLightness(context);
        isAutoBrightness = LightnessControl.isAutoBrightness(context);
        if (isAutoBrightness) {
            LightnessControl.stopAutoBrightness(context);
        }
        QihooLog.a("PlayerFullControlView", "initControlLight", "systemLightness:" + systemBrightness + ", mIsAutoBrightness:" + isAutoBrightness);
    }

    /**
     * Turns automatic mode back on only if initBrightnessControl found it on, then writes the
     * saved system brightness back unless it is still -1.
     */
    private void restoreBrightness() {
        if (isAutoBrightness) {
            LightnessControl.startAutoBrightness(context);
        }
        QihooLog.a("PlayerFullControlView", "stopControlLight", "currentLight:" + systemBrightness);
        if (systemBrightness > -1) {
            QihooLog.a("PlayerFullControlView", "stopControlLight", "setSystemLisghtness");

            LightnessControl.setSystemLisghtness(context, systemBrightness);
        }
    }

    /**
     * Looks the view up in the host activity by a literal id, so simpleView and its activity must
     * be set; showControls calls this every time it shows the controls while unlocked.
     */
    private boolean hasVRView() {
        View v = simpleView.getActivity().findViewById(2131493396);
        return v != null;
    }

    public PlayerFullControlView(Context context) {
        super(context);
        init(context);
    }

    public PlayerFullControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerFullControlView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflation must come before findViews, which reads views from the inflated layout; touches on
     * the root itself go to onTouch and, through its default branch, to gestureDetector.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tragic_movie_play_controls_view, this);
        volumeController = new VolumeHelper(getContext(), this);
        popupController = new PlayerPopupWindow(this);
        adapter = new OnlineUserAdapter(context);
        findViews();
       
        if (simpleView != null && simpleView.getActivity() != null) {
            simpleView.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setOnTouchListener(this);
        gestureDetector = new GestureDetectorController(this.context);
        gestureDetector.setGestureListener(this);
        initControllers();
    }

    /**
     * Shows a 0..1 fraction in the drag indicator; brightness callers pass brightness / 255f and
     * volume callers pass the 0..1 volume.
     */
    private void updateDragText(float percent) {

        String percentString = ControlViewUtils.formatPercent(percent);
        QihooLog.a("PlayerFullControlView", "changeDragText", "mDragText percent = " + percentString);
        dragTextView.setText(percentString);
    }

    /**
     * Does nothing for a local file or when not buffering. Otherwise a request for VISIBLE hides
     * bufferingView and any other value shows it, so showing the drag indicator through
     * setDragImageVisibility moves the buffering view out of its way, and hiding the indicator
     * brings it back.
     */
    private void setBufferingVisibility(int visibility) {

        if ((playerInfo != null && playerInfo.getIsLocalFile()) || !isBuffering) {
            return;
        }
        if (visibility == View.VISIBLE) {
            bufferingView.setVisibility(View.GONE);
        } else {
            bufferingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the context is an Activity and the view has a parent. true clears the
     * window's fullscreen flag and false adds it; showControls passes true and start passes false,
     * so the flag is set while the controls are hidden.
     */
    private void setFullScreen(boolean isFull) {
        if (context instanceof Activity && getParent() != null) {
            if (isFull) {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Builds the "current/total" text shown during a horizontal drag, with the seek bar maximum as
     * the total.
     */
    private void updateProgressText(int progress) {
        String progressString = TimeUtils.formatTime(progress) + "/" + TimeUtils.formatTime(progressSeekBar.getMax());

        QihooLog.a("PlayerFullControlView", "updateProgressTextView", "mDragProgressTextView progressInfo = " + progressString);
        dragProgressText.setText(progressString);
    }

    /**
     * Pressed look for the three views that onTouch handles itself as small-screen taps.
     */
    private void setPressedState(boolean isPressed) {
        titleView.setPressed(isPressed);
        smallScreenButton.setPressed(isPressed);
        sourceText.setPressed(isPressed);
    }

    /**
     * The zero check reads the argument, but the percent shown is the field: after seekTo(30) with
     * bufferPercent already 40, the text is the buffering string, two spaces and "40%".
     */
    private void updateBufferText(int bufferPercent) {
        if (bufferPercent == 0) {
            bufferTextView.setText(context.getString(R.string.tragic_buffering_failed));
        } else {
            bufferTextView.setText(context.getString(R.string.tragic_buffering) + "  " + this.bufferPercent + "%");
        }
    }

    /**
     * Runs from onCheckedChanged on every change of the play box, reporting the event first.
     * Checked hides the big play image and calls userCommandReceiver.onStarted; unchecked calls
     * onStopped.
     */
    private void setPlayingState(boolean isPlaying) {
        reportPlayerEvent("player_big_play");
        if (isPlaying) {
            bigPlayView.setVisibility(View.GONE);
            setBufferingVisibility(View.GONE);
            wasControlsShown = false;
            if (userCommandReceiver != null) {
                userCommandReceiver.onStarted();
            }
        } else {
            setBufferingVisibility(View.VISIBLE);
            if (userCommandReceiver != null) {
                userCommandReceiver.onStopped();
            }
        }
    }

    /**
     * Shows or hides the drag indicator together with the inverse change to the buffering view.
     */
    private void setDragImageVisibility(int visibility) {
        dragTextView.setVisibility(visibility);
        setBufferingVisibility(visibility);
    }

    private void setListChecked(boolean isChecked) {
        for (CheckBox box : checkBoxes) {
            box.setChecked(isChecked);
        }
    }

    /**
     * Enables the box before changing it and changes it only when it differs, so onCheckedChanged
     * and setPlayingState run only on a real change.
     */
    private void setPlayerCheckView(boolean isPlaying) {
        if (isPlaying != playCheckBox.isChecked()) {
            playCheckBox.setEnabled(true);
            playCheckBox.setChecked(isPlaying);
        }
    }

    /**
     * An empty or null source hides the label; otherwise the play_form string is put in front of
     * it.
     */
    private void setSourceTextView(String source) {

        if (TextUtils.isEmpty(source)) {
            sourceText.setVisibility(View.GONE);
        } else {
            source = context.getString(R.string.play_form) + source;
            sourceText.setText(source);
            sourceText.setVisibility(View.VISIBLE);
        }
    }

    private void initControllers() {
        definitionSelector = new SelectableListAdapter();
        rightPanel = new DefaultStringListAdapter();
        audioPanel = new PlayerAdapter();
    }

    /**
     * Looks up the controls and wires their listeners. The drawer starts locked closed with a
     * transparent scrim, and only a non-empty online user list or a tap on volume_btn unlocks it.
     */
    private void findViews() {
        topBar = findViewById(R.id.view_top_menu);
        bottomBar = findViewById(R.id.view_playcontrol_base);
        bufferingView = findViewById(R.id.buffering_container);
        networkErrorWidget = (PlayNetWorkErrorWidget) findViewById(R.id.network_error_widget);
        durationText = (TextView) findViewById(R.id.txt_totaltime);
        titleView = (TextView) findViewById(R.id.txt_top_title);

        topBar.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        titleView.setOnClickListener(this);
        titleView.setOnTouchListener(this);

        smallScreenButton = (ImageView) findViewById(R.id.play_smallscreen);
        smallScreenButton.setOnTouchListener(this);
        smallScreenButton.setOnClickListener(this);

        sourceText = (TextView) findViewById(R.id.txt_source_text);
        sourceText.setOnClickListener(this);
        sourceText.setOnTouchListener(this);

        playCheckBox = (CheckBox) findViewById(R.id.ckbox_play_btn);
        vrView = findViewById(R.id.thor_player_vr);
        vrView.setOnClickListener(this);

        muteButton = findViewById(R.id.view_mute);
        muteButton.setEnabled(true);
        muteButton.setOnClickListener(this);

        progressSeekBar = (SeekBar) findViewById(R.id.seeker_progressbar);
        dragProgressText = (TextView) findViewById(R.id.text_drag_progress);
        dragTextView = (TextView) findViewById(R.id.view_dragtext);
        bigPlayView = (ImageView) findViewById(R.id.img_play_big_btn);
        bufferTextView = (TextView) findViewById(R.id.buffering_progress);

        brightness = LightnessControl.getLightness(context);
        playCheckBox.setOnCheckedChangeListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        bigPlayView.setOnClickListener(this);

        unlockButton = (ImageView) findViewById(R.id.volume_btn);
        lockButton = (ImageView) findViewById(R.id.locklock_btn);
        danmuIcon = (ImageView) findViewById(R.id.img_open_danmu);
        findViewById(R.id.text_buffer_close).setOnTouchListener(this);

        unlockButton.setOnTouchListener(this);
        unlockButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);

        currentTimeText = (TextView) findViewById(R.id.text_current_time);
        selectButton = (ImageView) findViewById(R.id.select_button);
        favorButton = (CheckBox) findViewById(R.id.favor);
        sourceButton = (ImageView) findViewById(R.id.source_button);
        listView = (ListView) findViewById(R.id.list_view);
        qualityButton = (TextView) findViewById(R.id.playcontrol_quality);
        exitButton = (ImageView) findViewById(R.id.close_player_btn);

        selectButton.setOnClickListener(this);
        favorButton.setOnCheckedChangeListener(this);
        sourceButton.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        listView.setAdapter(adapter);
        drawerLayout = (DrawerLayout) findViewById(R.id.thor_drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        danmuCheckBox = (CheckBox) findViewById(R.id.thor_danmu_checkbox);
        danmuCheckBox.setOnCheckedChangeListener(this);

        drawerLayout.setDrawerListener(this);
        nextButton = (ImageView) findViewById(R.id.play_next);
        nextButton.setOnClickListener(this);

        controlsMask = findViewById(R.id.view_progressmask);
        hintText = (TextView) findViewById(R.id.player_fast_recharge);
        hintView = findViewById(R.id.play_hint_linear_layout);
        loadingView = findViewById(R.id.loading_container);
    }

    private boolean isControlsVisible() {
        // The controls count as shown only when the top bar and lock button are visible, and the
        // bottom bar too unless layout mode 0 keeps it hidden. A tap then hides them instead of
        // showing them.
        return topBar.getVisibility() == View.VISIBLE
                && (layoutMode == 0 || bottomBar.getVisibility() == View.VISIBLE)
                && lockButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Unlocks the screen, marks the view stopped, which makes hasMultipleSites false, and prepares
     * a fade-out whose end hides the view and calls playViewCallback.finishPlayer. The controls
     * are shown during the exit, and playExitAnimation receives the animation.
     */
    final void exitPlayer() {
        unlockScreen();
        isStopped = true;
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                setVisibility(View.GONE);
                if (playViewCallback != null) {
                    playViewCallback.finishPlayer(PlayerFullControlView.this);
                }
            }
        });
        cancelHide();
        showControls();
        playExitAnimation(true, anim);
        // The toast is skipped when the context is an Activity that is already finishing.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            Toast.makeText(context, context.getResources().getString(R.string.play_exit_global), Toast.LENGTH_SHORT).show();
        }
    }

    private void hideBuffering() {
        bufferingView.setVisibility(View.GONE);
    }

    /**
     * The listener is detached around setChecked(true), so the reset does not call
     * setPlayingState, report an event or notify userCommandReceiver.
     */
    void resetState() {
        isStopped = false;
        updateSeekProgress(0, 0);
        playCheckBox.setOnCheckedChangeListener(null);
        playCheckBox.setChecked(true);
        bigPlayView.setVisibility(View.GONE);
        playCheckBox.setOnCheckedChangeListener(this);
        duration = 0;
        isBuffering = false;
    }

    /**
     * After initBrightnessControl, reapplies the current window lightness unless LightnessControl
     * reports -1.
     */
    private void startBrightnessControl() {
        initBrightnessControl();
        int currentLight = LightnessControl.getLightness(context);
        if (currentLight != -1) {
            LightnessControl.setLightness(this.context, currentLight);
            QihooLog.a("PlayerFullControlView", "startControlLight", "currentLight:" + currentLight);
        }
    }

    /**
     * Checks the play box, which runs setPlayingState(true) if it was unchecked, and starts
     * brightness control; hide() undoes both.
     */
    @Override
    public void show2() {

        setPlayerCheckView(true);
        startBrightnessControl();
    }

    /**
     * Keeps volumeController.isMute and the mute and drag icons in step with the volume; 0 or less
     * counts as muted.
     */
    @Override
    public void onVolumeChanged(float newVolume) {
        if (newVolume <= 0.0f) {
            volumeController.isMute = true;
            muteButton.setBackgroundResource(R.drawable.tragic_btn_volume_mute_selector);
            ControlViewUtils.setDragIcon(dragTextView, R.drawable.volume_mute_drag_image, context);
        } else {
            volumeController.isMute = false;
            muteButton.setBackgroundResource(R.drawable.tragic_btn_volume_selector);
            ControlViewUtils.setDragIcon(dragTextView, R.drawable.volume_drag_image, context);
        }
    }

    /**
     * Brightness step = (int)(255 * onScrollY / height). On a view 1080 pixels high, 54 pixels
     * gives 12, so brightness 100 becomes 112 and shows as about 44%; 4 pixels gives 0 and is
     * ignored. The result is clamped to 0..255 and saved through simpleView's activity, which must
     * be set.
     */
    @Override
    public void onScroll2(float onScrollY, float otherScroll) {
        if (!progressSeekBar.isEnabled()) {
            return;
        }
        int tempBrightness = (int) (255 * onScrollY / getHeight());
        if (Math.abs(tempBrightness) >= 1) {
            brightness += tempBrightness;
            brightness = Math.max(0, Math.min(255, brightness));
            LightnessControl.setAndSaveLightness(simpleView.getActivity(), brightness);
            updateDragText(brightness / 255f);
        }
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    /**
     * Forwards position and buffer to the seek bar only after setDuration has given a positive
     * duration, and only for a position above zero.
     */
    @Override
    public void setVideoSize(int position, int buffer) {
        if (position <= 0 || progressSeekBar == null || duration <= 0) {
            return;
        }
        updateSeekProgress(position, buffer);
    }

    /**
     * hideFavor is unboxed, so it must not be null; it applies the same way in both modes, and
     * only the bottom bar depends on layoutMode.
     */
    public void setLayoutMode(int layoutMode, Boolean hideFavor) {
        this.layoutMode = layoutMode;
        if (layoutMode == 1) {
            bottomBar.setVisibility(View.VISIBLE);
            if (hideFavor) {
                favorButton.setVisibility(View.GONE);
            } else {
                favorButton.setVisibility(View.VISIBLE);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
            if (hideFavor) {
                favorButton.setVisibility(View.GONE);
            } else {
                favorButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards the position to userCommandReceiver only for user seeks; an IllegalStateException
     * from it is caught and ignored, so cancelHide and scheduleHide below still run.
     */
    protected void updateProgress(int progress, boolean isSeekTo) {
        QihooLog.a("PlayerFullControlView", "updateProgress", "progress = " + progress + ", isSeekTo = " + isSeekTo);
        if (isSeekTo && userCommandReceiver != null) {
            try {
                userCommandReceiver.onProgress(progress);
            } catch (IllegalStateException e) {

            }
        }
        cancelHide();
        scheduleHide();
    }

    /**
     * A tap toggles the overlay: visible controls are hidden through start(), and hidden ones are
     * shown.
     */
    @Override
    public void onDown(MotionEvent e) {
        if (isControlsVisible()) {
            start();
        } else {
            showControls();
        }
    }

    /**
     * Opening the drawer hides the other controls.
     */
    @Override
    public void onDrawerOpened(View v) {
        start();
    }

    @Override
    public void onDrawerSlide(View v, float onScrollX) {

    }

    /**
     * Does nothing while the seek bar is disabled, as after pause() or showNetworkError. Visible
     * controls are hidden first, then the indicator for the drag direction is prepared.
     */
    @Override
    public void onScrollStart(GestureDetectorController.ScrollViewType scrollViewType) {
        if (!progressSeekBar.isEnabled()) {
            return;
        }
        if (isControlsVisible()) {
            start();
        }
        switch (scrollViewType) {
            case VERTICAL_LEFT:
                if (!isDraggable) {
                    return;
                }
                // 滑动屏幕左侧，调整亮度
                ControlViewUtils.setDragIcon(dragTextView, R.drawable.brightness_drag_image, context);
                setDragImageVisibility(View.VISIBLE);
                updateDragText(brightness / 255f);
                break;
            case VERTICAL_RIGHT:
                // 滑动屏幕右侧，调整音量
                setDragImageVisibility(View.VISIBLE);
                updateDragText(volumeController.getVolume());
                break;
            case HORIZONTAL:
                if (!isBuffering) {
                    dragProgressText.setVisibility(View.VISIBLE);
                    // 横向滑动，调整播放位置
                    pendingSeekPosition = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the drag indicators and, if onScrollEnd chose a position, moves the seek bar there and
     * sends it to userCommandReceiver. pendingSeekPosition then returns to -1, so a later gesture
     * without horizontal movement seeks nothing.
     */
    @Override
    public void onScrollStartWithEvent(GestureDetectorController.ScrollViewType scrollViewType, MotionEvent e) {
        if (!progressSeekBar.isEnabled()) {
            return;
        }
        setDragImageVisibility(View.GONE);
        dragProgressText.setVisibility(View.GONE);
        if (pendingSeekPosition > -1) {
            updateSeekProgress(pendingSeekPosition, 0);
            updateProgress(pendingSeekPosition, true);
            pendingSeekPosition = -1;
        }
    }

    /**
     * Each selection dismisses the popup before the caller's listener, which may be null, receives
     * the text and position.
     */
    public void bindFollowList(StringListAdapter adapter, List<String> items, final StringItemSelectListener listener) {
        adapter.setItems(items);
        adapter.setSelectionListener(new StringItemSelectListener() {
            @Override
            public void onItemSelected(String text, int position) {
                popupController.dismiss();
                if (listener != null) {
                    listener.onItemSelected(text, position);
                }
            }
        });

    }

    /**
     * Marks buffering and hides the buffering view. With no network, it shows the error widget;
     * with a network, showNetworkError shows the loading view and disables the controls instead.
     * Pending message 3 is dropped and the screen unlocked.
     */
    @Override
    public void setDataSource(Object extra) {
        isBuffering = true;

        bufferingView.setVisibility(View.GONE);
        LogUtils.logInfo("showError");
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            networkErrorWidget.setVisibility(VISIBLE);
        }else{
            showNetworkError();
        }

        handler2.removeMessages(3);
        unlockScreen();
    }

    /**
     * Events reach the host only when simpleView's activity is a MovieDetailPlayActivity;
     * otherwise the call does nothing.
     */
    public void reportPlayerEvent(String eventType){
        if(simpleView!=null){
            Activity activity = simpleView.getActivity();
            if(activity!=null&&activity instanceof MovieDetailPlayActivity){
                ((MovieDetailPlayActivity) activity).reportEvent(eventType);
            }
        }
    }

    /**
     * The source button is enabled only for a non-empty list; a null list is still passed to
     * bindFollowList.
     */
    public void setSourceList(List<String> sourceList, final StringItemSelectListener listener) {
        setSourceButtonEnabled(sourceList != null && sourceList.size() > 0);
        bindFollowList(rightPanel, sourceList, listener);
    }

    /**
     * A single episode leaves the button disabled and selected, no episodes leave it disabled and
     * unselected, and any other list enables it.
     */
    public void setEpisodeList(List<String> strings, final StringItemSelectListener listener,
                               boolean isSingleEpisode) {
        if (isSingleEpisode) {
            selectButton.setEnabled(false);
            selectButton.setSelected(true);
        } else if (strings == null || strings.size() == 0) {
            // 没有选集
            selectButton.setEnabled(false);
            selectButton.setSelected(false);
        } else {
            selectButton.setEnabled(true);
            selectButton.setSelected(false);
        }
        bindFollowList(audioPanel, strings, listener);
    }

    // 设置清晰度列表
    public void setQualityList(List<String> qualityList, String currentQuality,
                               final ItemSelectionListener listener) {

        definitionSelector.setItems(qualityList);
        // Picking a quality updates the button text and closes the popup before the listener, if
        // any, is called.
        definitionSelector.setSelectionListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(String text, int position) {
                qualityButton.setText(text);
                popupController.dismiss();
                if (listener != null) {
                    listener.onItemSelected(text, position);
                }
            }
        });
        definitionSelector.selectItem(currentQuality);
        qualityButton.setText(currentQuality);
        // 少于两项时，按钮置灰
        qualityButton.setEnabled(qualityList != null && qualityList.size() > 1);
    }

    /**
     * setChecked runs onCheckedChanged on a change, so this also starts or stops playback through
     * setPlayingState.
     */
    public void setPlayChecked(boolean isPlaying) {
        playCheckBox.setChecked(isPlaying);
    }

    /**
     * Called by exitPlayer with true and the fade animation, and by start() with false and null;
     * this class does nothing in it.
     */
    protected void playExitAnimation(boolean isExit, Animation disappearAnimation) {

    }

    /**
     * Unchecks the play box, which calls onStopped on a change, restores system brightness and
     * hides the controls.
     */
    @Override
    public void hide() {
        setPlayerCheckView(false);
        restoreBrightness();
        start();
    }

    /**
     * Volume step = velocityX / (0.7 * height). With height 1000 and velocityX 140 the step is
     * 0.2, so 0.5 becomes 0.7; the result is clamped to 0..1. Ignored while the seek bar is
     * disabled.
     */
    @Override
    public void onFling(float velocityX, float velocityY) {
        if (!progressSeekBar.isEnabled()) {
            return;
        }
        float volume = volumeController.getVolume() + velocityX / (getHeight() * 0.7f);
        volume = Math.max(0, Math.min(1, volume));
        volumeController.setVolume(volume);
        updateDragText(volume);
    }

    /**
     * Takes a buffering percentage. 100 or more ends buffering and sets bufferPercent to -3; 0
     * shows the failure text and the buffering view; values in between only ever raise
     * bufferPercent. While buffering with more than one site, message 3 is posted once,
     * hideDelayMs later.
     */
    @Override
    public void seekTo(int percentage) {

        QihooLog.a("PlayerFullControlView", "updateBuffer", "percent = " + percentage);
        if (percentage >= 100) {
            isBuffering = false;
            hideBuffering();
            if (handler2.hasMessages(3)) {
                handler2.removeMessages(3);
            }
            bufferPercent = -3;
        } else if (percentage == 0) {
            bufferPercent = 0;
            isBuffering = true;
            bufferTextView.setText(R.string.tragic_buffering_failed);
            updateBufferText(bufferPercent);
            resetBufferingView();
            if (hasMultipleSites() && !handler2.hasMessages(3)) {
                handler2.sendEmptyMessageDelayed(3, hideDelayMs);
            }
        } else {
            isBuffering = true;
            if (bufferPercent < percentage) {
                bufferPercent = percentage;
            }
            updateBufferText(percentage);
            if (hasMultipleSites() && !handler2.hasMessages(3)) {
                handler2.sendEmptyMessageDelayed(3, hideDelayMs);
            }
        }
    }

    /**
     * Position and buffer share the unit of the seek bar maximum set by setDuration; the current
     * time label follows the position.
     */
    protected void updateSeekProgress(int position, int buffer) {
        if (isTrackingTouch) {
            return;
        }

        progressSeekBar.setProgress(position);
        progressSeekBar.setSecondaryProgress(buffer);
        currentTimeText.setText(TimeUtils.formatTime(position));
    }

    /**
     * Reports the event, then toggles play/pause unless the play box is disabled or the player is
     * preparing; the toggle reaches setPlayingState through onCheckedChanged.
     */
    @Override
    public void onUp(MotionEvent e) {

        reportPlayerEvent("player_big_doubleclick");
        if (!playCheckBox.isEnabled() || isPreparing) {
            return;
        }
        playCheckBox.setChecked(!playCheckBox.isChecked());
    }

    /**
     * Closing the drawer locks it closed again, so it cannot be swiped open until showControls,
     * setOnlineUser or volume_btn unlocks it.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setSourceButtonEnabled(boolean enabled) {
        sourceButton.setEnabled(enabled);
    }

    /**
     * Hides the overlay: closes the popup, sets the fullscreen flag, hides the bars and buttons,
     * unchecks the boxes in checkBoxes and shows the progress mask. The drawer stays usable only
     * if it is already open. While locked, the big play image and the mask are hidden too.
     * Requesting focus last lets onKeyDown receive key events.
     */
    @Override
    public void start() {
        popupController.dismiss();
        setFullScreen(false);
        topBar.setVisibility(View.INVISIBLE);
        lockButton.setVisibility(View.INVISIBLE);
        unlockButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        if(!drawerLayout.isDrawerOpen(Gravity.RIGHT)){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        bottomBar.setVisibility(View.INVISIBLE);
        if (controlsMask.getVisibility() == View.INVISIBLE) {
            controlsMask.setVisibility(View.VISIBLE);
        }
        playExitAnimation(false, null);
        setListChecked(false);
        cancelHide();
        if (isScreenLocked) {
            wasControlsShown = bigPlayView.getVisibility() == View.VISIBLE;
            bigPlayView.setVisibility(View.GONE);
            if (controlsMask.getVisibility() == View.VISIBLE) {
                controlsMask.setVisibility(View.INVISIBLE);
            }
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Seek offset = scrollY / width * 300000, added to the seek bar position and clamped to
     * 0..max. With width 1920 and scrollY 960 the offset is 150000, so 60000 becomes 210000, or
     * max if that is smaller. Only the pending position and its text change here.
     */
    @Override
    public void onScrollEnd(float scrollX, float scrollY) {
        if (!progressSeekBar.isEnabled() || isPreparing) {
            return;
        }
        int progress = (int) (scrollY / getWidth() * 300000f);
        progress = progressSeekBar.getProgress() + progress;
        progress = Math.max(0, Math.min(progressSeekBar.getMax(), progress));

        pendingSeekPosition = progress;
        updateProgressText(progress);
    }

    /**
     * Posts message 5 after delayMs without removing one already pending, so two can be queued.
     */
    public void scheduleLockHide(int delayMs) {
        handler2.sendEmptyMessageDelayed(5, delayMs);
    }

    /**
     * Besides the seek bar and play box, this also turns brightness drags on or off through
     * isDraggable; setViewEnabled changes only the first two.
     */
    public void setControlsEnabled(boolean enabled) {

        this.isDraggable = enabled;
        progressSeekBar.setEnabled(enabled);
        playCheckBox.setEnabled(enabled);
    }

    /**
     * Enters the preparing state: controls disabled, message 3 dropped, state reset, black
     * background, buffering view shown with the failure text unless the file is local, and big
     * play, error and loading views hidden. The play box is checked with its listener detached, so
     * no start is reported. stop() leaves this state.
     */
    @Override
    public void pause() {

        QihooLog.a("PlayerFullControlView", "showPreparing", "........");
        setViewEnabled(false);
        handler2.removeMessages(3);
        resetState();
        isPreparing = true;
        resetBufferingView();
        setBackgroundColor(context.getResources().getColor(R.color.black));
        updateBufferText(0);
        if(playerInfo!=null){
        }
        bigPlayView.setVisibility(View.GONE);
        networkErrorWidget.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        playCheckBox.setOnCheckedChangeListener(null);
        playCheckBox.setChecked(true);
        playCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Does something only after pause(): it re-enables the controls, clears the background, hides
     * buffering and shows the controls.
     */
    @Override
    public void stop() {

        QihooLog.a("PlayerFullControlView", "showPrepared", "........");
        if (isPreparing) {
            loadingView.setVisibility(View.GONE);
            setViewEnabled(true);
            isPreparing = false;
            setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            hideBuffering();
            showControls();
        }
    }

    /**
     * Unchecking the play box calls onStopped if it was checked; the seek bar and time go back to
     * zero and the hint shows.
     */
    @Override
    public void release() {

        playCheckBox.setChecked(false);
        updateSeekProgress(0, 0);
        hintView.setVisibility(View.VISIBLE);
        bigPlayView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Releases the volume helper; the popup is dismissed only while the activity is not finishing.
     */
    @Override
    public void reset() {

        QihooLog.a("PlayerFullControlView", "release", "........");
        volumeController.release();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                popupController.dismiss();
            }
        }
    }

    public boolean getIsOpenDanmu(){
        return danmuCheckBox.isChecked();
    }

    public View getmVRView(){
        return vrView;
    }

    /**
     * Reads the danmu flag from the shared AppSettings and applies it to the box; a change runs
     * onCheckedChanged, which saves it again, and playViewCallback is told the flag as well.
     */
    public void loadDanmuSetting(){
        if(danmuCheckBox!=null){
            AppSettings appSettings = (AppSettings) SharedPrefsManager.getTarget();
            danmuCheckBox.setChecked(appSettings.danmuEnabled);
            danmuIcon.setVisibility(View.GONE);
            if(playViewCallback!=null){
                playViewCallback.setTranslucentStatus(appSettings.danmuEnabled);
            }
        }
    }

    public void hideDanmu(){
        if(danmuCheckBox!=null){
            danmuCheckBox.setVisibility(View.GONE);
            danmuIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped for local files. The buffering view stays hidden while the drag indicator shows and
     * is shown otherwise; the loading and error views are hidden in both cases.
     */
    protected void resetBufferingView() {
        if (playerInfo != null && playerInfo.getIsLocalFile()) {
            return;
        }
        if (dragTextView.getVisibility() == View.VISIBLE) {
            bufferingView.setVisibility(View.GONE);
        } else if (bufferingView.getVisibility() != View.VISIBLE) {
            bufferingView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
        networkErrorWidget.setVisibility(View.GONE);
    }

    /**
     * Unlocked: shows the top bar, the lock button and, in layout mode 1, the bottom bar, allows
     * drawer swipes only when online users are listed, hides the mask and calls scheduleHide;
     * hasVRView needs simpleView. Locked: everything stays hidden except unlockButton, and message
     * 1 is re-posted 5000 ms ahead.
     */
    public void showControls() {
        if (!isScreenLocked) {
            setPressedState(false);
            setFullScreen(true);
            topBar.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(adapter.isEmpty() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
            if(layoutMode == 0){
                bottomBar.setVisibility(View.INVISIBLE);
            }else{
                bottomBar.setVisibility(View.VISIBLE);
            }
            if (controlsMask.getVisibility() == View.VISIBLE) {
                controlsMask.setVisibility(View.INVISIBLE);
            }
            if(!playCheckBox.isChecked()) {}
            scheduleHide();
            if (wasControlsShown) {}
            if(hasVRView()){
                bigPlayView.setVisibility(INVISIBLE);
            }
        } else {
            start();
            unlockButton.setVisibility(View.VISIBLE);
            handler2.removeMessages(1);
            handler2.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * True only when the view is not stopped and playerInfo lists more than one video site.
     */
    public boolean hasMultipleSites() {
        return !isStopped && playerInfo != null && playerInfo.getVideoWebSite() != null && playerInfo.getVideoWebSite().getCount() > 1;
    }

    /**
     * Does nothing unless locked; any pending message 5 is replaced by one due in 250 ms.
     */
    public void unlockScreen() {
        if (isScreenLocked) {
            isScreenLocked = false;
            unlockButton.setVisibility(View.GONE);
            if (handler2.hasMessages(5)) {
                handler2.removeMessages(5);
            }
            handler2.sendEmptyMessageDelayed(5, 250L);
            Toast.makeText(context, context.getString(R.string.tragic_play_info_unlock), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Danmu changes are saved to AppSettings at once and passed to playViewCallback. Every box
     * change, known id or not, ends with cancelHide and scheduleHide.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ckbox_play_btn:
                setPlayingState(isChecked);
                break;
            case R.id.thor_danmu_checkbox:{
                AppSettings appSettings = (AppSettings) SharedPrefsManager.getTarget();
                appSettings.danmuEnabled = isChecked;
                appSettings.save();
                if(playViewCallback!=null){
                    playViewCallback.setTranslucentStatus(isChecked);
                }
                break;
            }
            case R.id.favor:
                if (favoriteChangedListener != null) {
                    if (isChecked) {
                        favoriteChangedListener.onViewClick(this);
                    } else {
                        favoriteChangedListener.onViewDismiss(this);
                    }
                }
                break;
            default:
        }
        cancelHide();
        scheduleHide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // volume_btn is the unlock button: it clears the lock, tells screenLockListener,
            // replaces message 5 with one due in 250 ms and unlocks the drawer for listView.
            case R.id.volume_btn:
                reportPlayerEvent("player_big_lock");
                isScreenLocked = false;
                unlockButton.setVisibility(View.GONE);
                if (handler2.hasMessages(5)) {
                    handler2.removeMessages(5);
                }
                if (screenLockListener != null) {
                    screenLockListener.onScreenUnlocked();

                }
                handler2.sendEmptyMessageDelayed(5, 250L);
                Toast.makeText(context, context.getString(R.string.tragic_play_info_unlock), Toast.LENGTH_SHORT).show();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,listView);
                break;
            // start() runs before the lock is shown, so it records the big play state while
            // locked; showControls then takes its locked branch and shows only unlockButton.
            case R.id.locklock_btn:
                reportPlayerEvent("player_big_lock");
                isScreenLocked = true;
                start();
                if (screenLockListener != null) {
                    screenLockListener.onScreenLocked();
                }
                showControls();
                Toast.makeText(context, context.getString(R.string.tragic_play_info_lock), Toast.LENGTH_SHORT).show();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,listView);
                break;
            // These four views close the fullscreen player only while the controls are visible;
            // the popup is closed either way.
            case R.id.play_smallscreen:
            case R.id.txt_source_text:
            case R.id.txt_top_title:
            case R.id.close_player_btn:
                reportPlayerEvent("player_big_smallscreen");
                if (playViewCallback != null) {
                    if (isControlsVisible()) {
                        playViewCallback.finishPlayer(this);
                        setPressedState(false);
                    }
                }
                popupController.dismiss();
                break;
            // Works only with a volumeListener set. At 0.8, muting saves 0.8 and sets 0, and
            // unmuting restores 0.8; if muting happened at volume 0, savedVolume is 0 and unmuting
            // uses 0.5.
            case R.id.view_mute:
                if (volumeListener != null) {
                    volumeController.getVolume();
                    if (volumeController.isMute) {
                        volumeListener.onViewChanged(false, muteButton);
                        volumeController.isMute = false;

                        if (savedVolume == 0.0f) {
                            volumeController.setVolume(0.5f);
                            savedVolume = 0.5f;
                        } else {
                            volumeController.setVolume(savedVolume);
                        }
                    } else {
                        volumeListener.onViewChanged(true, muteButton);
                        savedVolume = volumeController.getVolume();
                        volumeController.isMute = true;
                        volumeController.setVolume(0.0f);
                    }
                }
                break;
            // Each popup button toggles: a tap while any popup is showing only closes it, even if
            // that popup holds another list.
            case R.id.select_button:
                if (popupController.isShowing()) {
                    popupController.dismiss();
                } else {
                    popupController.showAtLocation(Gravity.TOP | Gravity.RIGHT, audioPanel);
                }
                break;
            case R.id.source_button:
                if (popupController.isShowing()) {
                    popupController.dismiss();
                } else {
                    popupController.showAtLocation(Gravity.TOP | Gravity.RIGHT, rightPanel);
                }
                break;
            case R.id.thor_player_vr:
                if (vrListener != null) {
                    vrListener.onTriggered();
                }
                break;
            case R.id.playcontrol_quality:
                reportPlayerEvent("player_big_hd");
                if (popupController.isShowing()) {
                    popupController.dismiss();
                } else {
                    popupController.showAsDropDown(qualityButton, Gravity.RIGHT | Gravity.BOTTOM, definitionSelector);
                }
                break;
            default:
        }
    }

    /**
     * The popup is dismissed before the view leaves its window.
     */
    @Override
    protected void onDetachedFromWindow() {

        popupController.dismiss();
        super.onDetachedFromWindow();
    }

    /**
     * Returns true, consuming the key, in two cases: Back with the right drawer open, which closes
     * it, and any key other than volume or Back while locked. For example Menu while locked is
     * swallowed, and Back while unlocked with the drawer closed returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean hasRet = true;
        LogUtils.logInfo("onKeyDown", keyCode == KeyEvent.KEYCODE_BACK, isScreenLocked);
        if (!isScreenLocked || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawers();
            } else {
                hasRet = false;
            }
        }
        return hasRet;
    }

    /**
     * Only user drags update the time label here; other changes are labelled by
     * updateSeekProgress.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        isSeeking = fromUser;
        if (fromUser) {
            currentTimeText.setText(TimeUtils.formatTime(progress));
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Any list scroll ends with scheduleHide; non-idle states call cancelHide first.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scheduleHide();
        } else {
            cancelHide();
            scheduleHide();
        }
    }

    /**
     * Sets isTrackingTouch so updateSeekProgress leaves the thumb alone during the drag, and calls
     * cancelHide.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTrackingTouch = true;
        cancelHide();
    }

    /**
     * The position is sent only if the last change came from the user; isTrackingTouch is cleared
     * last, so playback updates resume only after the seek is sent.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateProgress(seekBar.getProgress(), isSeeking);
        scheduleHide();
        isTrackingTouch = false;
    }

    /**
     * While locked, any touch shows the unlock button and returns false. The three small-screen
     * views show a pressed look, call onClick themselves on ACTION_UP and return true; other
     * views, including this root, pass the event to gestureDetector and return its result.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isScreenLocked) {
            showControls();
            return false;
        }
        boolean isView = true;
        switch (v.getId()) {
            case R.id.play_smallscreen:
            case R.id.txt_top_title:
            case R.id.txt_source_text:
                setPressedState(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(v);
                }
                break;
            default:
                isView = gestureDetector.onTouchEvent(event);
                break;

        }
        return isView;
    }

    /**
     * Checking the box runs setPlayingState(true) when it changes; the hint and loading views are
     * hidden either way.
     */
    public void markPlaying() {
        if (!playCheckBox.isChecked()) {
            playCheckBox.setChecked(true);
        }
        hintView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void markPaused() {
        if (playCheckBox.isChecked()) {
            playCheckBox.setChecked(false);
        }
    }

    /**
     * Hides the optional controls, locks the drawer closed and gives the network error widget a
     * zero-size RelativeLayout layout.
     */
    public void resetPlayerViews(){
        danmuCheckBox.setVisibility(View.GONE);
        danmuCheckBox.setChecked(false);
        favorButton.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);
        sourceButton.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        networkErrorWidget.setLayoutParams(new RelativeLayout.LayoutParams(0,0));
        sourceText.setVisibility(View.GONE);
        qualityButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
    }

    /**
     * Hides the error widget, shows the loading view and disables playback, seeking, brightness
     * drags and the VR, episode and quality buttons.
     */
    public void showNetworkError(){
        networkErrorWidget.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        setControlsEnabled(false);
        vrView.setEnabled(false);
        selectButton.setEnabled(false);
        qualityButton.setEnabled(false);

    }

    /**
     * The seek bar maximum becomes duration, so progress, drag seeks and the "current/total" text
     * use its unit; a positive value also lets setVideoSize update progress.
     */
    @Override
    public void setDuration(int duration) {
        LogUtils.logInfo("setDuration",duration);
        this.duration = duration;
        progressSeekBar.setMax(duration);
        String text = TimeUtils.formatTime(duration);
        durationText.setText(text);
    }

    public void setFavor(boolean isFavor) {
        if (isFavor != favorButton.isChecked()) {
            favorButton.setChecked(isFavor);
        }
    }

    public void setFollowChangeListener(OnUserClickListener listener) {
        adapter.setOnUserClickListener(listener);
    }

    public void setOnFavoriteChangedListener(ViewActionListener listener) {
        favoriteChangedListener = listener;
    }

    public void setOnScreenLockedListener(ScreenLockListener listener) {
        screenLockListener = listener;
    }

    /**
     * The side drawer can be swiped open only while the list is non-empty.
     */
    public void setOnlineUser(List<OnlineUserList.OnlineUser> viewers) {
        adapter.replaceItems(viewers);
        drawerLayout.setDrawerLockMode(adapter.isEmpty() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setPlayViewCallbackReceiver(PlayerCallback receiver) {
        this.playViewCallback = receiver;
    }

    public void setSimpleViewListener(ActivityProvider listener) {
        this.simpleView = listener;
    }

    /**
     * An empty or null title keeps the current one.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void setUserCommandReceiver(com.qihoo.qplayer.listener.ProgressListener receiver) {
        this.userCommandReceiver = receiver;
    }

    public void setVRListener(ActionCallback listener) {
        vrListener = listener;
    }

    /**
     * Leaves isDraggable unchanged, unlike setControlsEnabled.
     */
    @Override
    public void setViewEnabled(boolean enabled) {
        playCheckBox.setEnabled(enabled);
        progressSeekBar.setEnabled(enabled);
    }

    public void setVolumeListener(ViewStateListener listener) {
        volumeListener = listener;
    }

}
