/*
 * Inflates and drives a player control overlay with top and bottom bars, a play toggle, a seek
 * bar, loading, error and retry panels, and buttons for share, favourite, VR, screen and settings.
 * User actions are forwarded as calls on the injected playerControl receiver and to optional
 * listeners. The player pushes state in through setDuration, setVideoSize, updateBuffer, pause,
 * stop and setDataSource. Several shared flags tie these together: error and bufferPending govern
 * the loading spinner, mode decides which bars and texts show, and dragging freezes progress
 * updates during a drag. Controls auto-hide through cancelHide and scheduleHide from
 * BaseControlView.
 */
package com.torlato.play;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.R;
import com.torlato.utils.AppSettings;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.TimeUtils;
import com.torlato.widget.PageStateLayout;
import com.torlato.widget.PlayNetWorkErrorWidget;
import com.torlato.widget.SimpleViewListener;
import com.torlato.widget.SubButton;
import com.torlato.widget.SubButtonListener;

public class PlayerSmallControlView extends BaseControlView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        SubButtonListener {
    /**
     * Receives clicks on the full-screen button; while null, those clicks are dropped.
     */
    public View.OnClickListener clickListener;
    public CheckBox playCheck;
    public CheckBox settingCheck;
    public PlayNetWorkErrorWidget networkErrorWidget;
    /**
     * Notified through onVrToggle when the VR panorama button is clicked.
     */
    public BuyTipListener vrListener;

    public ImageView liveImage;
    public PageStateLayout pageState;
    public View retryView;
    public View subtitleView;
    public View errorView;
    public View previewView;

    /** 0, 1 (live, no seeking) or 2 (seekable) */
    private int mode;
    /**
     * Set by setDataSource and by updateBuffer below 100%, cleared at 100% or more. While set,
     * setPlayerCheck is ignored and the play toggle shows or hides the spinner.
     */
    private boolean error;

    private TextView durationText;
    private TextView currentTimeText;
    private TextView liveText;
    private TextView statusText;
    private TextView titleText;

    private View retryPanel;
    private View errorPanel;

    private View topBar;
    private View bottomBar;
    private View progressView;
    private View hintView;

    private TextView backText;
    private CheckBox screenCheck;
    private View shareButton;
    private SeekBar progressBar;
    private View vrButton;
    private View fullscreenButton;

    private GestureDetector gestureDetector;
    private SimpleViewListener simpleViewListener;
    private FavoriteChangeListener favoriteListener;
    private ShareListener shareListener;
    private com.qihoo.qplayer.c.c playerControl;

    private ChangeScreenListener changeScreenListener;

    private PlayerCallback playViewCallback;

    private SubButton favorButton;
    /**
     * While true, a confirmed single tap no longer shows or hides the controls; set by setDisable.
     */
    boolean disabled;
    /**
     * This handler and the error one below go to pageState; each only shows a toast.
     */
    private OnClickListener emptyListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getContext(), "Do something when empty", Toast.LENGTH_SHORT).show();
        }
    };
    private OnClickListener errorListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getContext(), "Do something when error", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Made visible whenever start hides the bars and hidden again by showControls.
     */
    TextView tipView;

    /** true while buffering */
    private boolean bufferPending = false;
    /** true when the last progress change came from the user; a seek is only made then */
    private boolean seeking = false;
    /** video's total duration */
    private int duration = 0;

    /**
     * A double tap flips the play checkbox only while it is enabled, which runs onCheckedChanged.
     * A confirmed single tap hides the bars if both are visible and otherwise shows them.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (playCheck.isEnabled()) {
                playCheck.setChecked(!playCheck.isChecked());
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!disabled) {
                if (isControlsVisible()) {
                    start();
                } else {
                    showControls();
                }
            }
            return true;
        }
    };
    /**
     * True between the start and end of a seek-bar touch. updateProgress and setLiveProgressView
     * skip their work meanwhile, so the player does not pull the thumb away from the finger.
     */
    private boolean dragging = false;
    /**
     * Set by release. The next play check then calls a(0) and d() on playerControl and re-enables
     * the seek bar, instead of the usual resume path.
     */
    private boolean waitingPlay = false;

    public PlayerSmallControlView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every field used by later methods is assigned here, and this view is registered as the
     * listener for clicks, checks, the seek bar and the favourite button. Nearly every other
     * method dereferences these fields directly, so this must run first, which the constructor
     * ensures through init.
     */
    private void bindViews(View control) {
        topBar = control.findViewById(R.id.top_bar);
        bottomBar = control.findViewById(R.id.bottom_bar);
        progressView = control.findViewById(R.id.main_progress);
        networkErrorWidget = (PlayNetWorkErrorWidget) control.findViewById(R.id.net_error_panel);
        titleText = (TextView) control.findViewById(R.id.title);
        backText = (TextView) control.findViewById(R.id.back);
        shareButton = control.findViewById(R.id.share);
        playCheck = (CheckBox) control.findViewById(R.id.play_toggle);
        screenCheck = (CheckBox) control.findViewById(R.id.screen_toggle);
        statusText = (TextView) control.findViewById(R.id.play_status);

        progressBar = (SeekBar) control.findViewById(R.id.progress_bar);
        currentTimeText = (TextView) control.findViewById(R.id.play_curtime);
        liveText = (TextView) control.findViewById(R.id.live_text);
        durationText = (TextView) control.findViewById(R.id.play_duration);
        fullscreenButton = control.findViewById(R.id.full_screen);
        errorPanel = control.findViewById(R.id.play_error_panel);
        retryPanel = control.findViewById(R.id.retry_buttons);
        liveImage = (ImageView) control.findViewById(R.id.live_img);
        subtitleView = control.findViewById(R.id.subtitle_layout);
        previewView = control.findViewById(R.id.player_trailer);
        errorView = control.findViewById(R.id.error_view);
        retryView = control.findViewById(R.id.retry_view);

        shareButton.setOnClickListener(this);
        playCheck.setOnCheckedChangeListener(this);
        screenCheck.setOnCheckedChangeListener(this);
        titleText.setOnClickListener(this);
        backText.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        fullscreenButton.setOnClickListener(this);

        tipView = (TextView) control.findViewById(R.id.tip_view);

        vrButton = control.findViewById(R.id.vr_panorama_toggle);
        vrButton.setOnClickListener(this);

        favorButton = (SubButton) control.findViewById(R.id.favor_button);
        favorButton.setImageResources(R.drawable.player_favor_btn_bg, R.drawable.player_favor_btn_bg_pressed);
        favorButton.setChangeStateListener(this);

        settingCheck = (CheckBox) control.findViewById(R.id.setting_toggle);
        settingCheck.setOnCheckedChangeListener(this);

        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);

        hintView = control.findViewById(R.id.play_hint);

        // The frame is looked up in layout_small_player, which init inflated into this view. The
        // control layout was inflated with no parent, and it reaches the screen only through
        // pageState.attachTo.
        FrameLayout parent = (FrameLayout) findViewById(R.id.xk_play_player_error_panel);
        pageState = new PageStateLayout(getContext());
        pageState.setEmptyOnClickListener(emptyListener)
                .setErrorOnClickListener(errorListener).attachTo(parent, control);


        pageState.showContent();

    }

    /**
     * The controls layout is inflated without a parent, so bindViews can look up children in it
     * before pageState attaches it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_small_player, this);
        View control = LayoutInflater.from(context).inflate(R.layout.player_small_controls, null,
                false);
        bindViews(control);
    }

    /**
     * Acts only while error is set, and inverts its argument: VISIBLE hides the spinner and any
     * other value shows it. For example, unchecking play passes VISIBLE, so the spinner goes GONE;
     * checking play passes GONE, so it appears.
     */
    private void setProgressVisibility(int visible) {
        if (error) {
            if (visible == View.VISIBLE) {
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After release (waitingPlay), a pause request does nothing. A play request calls a with 0,
     * then d, enables the seek bar and clears the flag. Otherwise playing calls d and pausing
     * calls e, each skipped while no receiver is set.
     */
    private void onPlayingChanged(boolean playing) {
        if (waitingPlay) {
            if (playing) {
                LogUtils.logInfo("onPlayChanged.start()", "completed");
                playerControl.a(0);
                playerControl.d();
                progressBar.setEnabled(true);
                waitingPlay = false;
            }
        } else {
            if (playing) {
                if (playerControl != null) {
                    playerControl.d();
                }
            } else {
                if (playerControl != null) {
                    playerControl.e();
                }
            }
        }
    }

    /**
     * Both bars must be VISIBLE. In mode 0, showControls leaves the bottom bar INVISIBLE, so this
     * stays false and every single tap calls showControls again instead of hiding.
     */
    final boolean isControlsVisible() {
        return topBar.getVisibility() == View.VISIBLE
                && bottomBar.getVisibility() == View.VISIBLE;
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The listener is detached while checking, so this change reaches neither onPlayingChanged nor
     * the hide timer.
     */
    private void resetPlayCheck(){
        playCheck.setOnCheckedChangeListener(null);
        playCheck.setChecked(true);
        playCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Does nothing when the toggle is already in the requested state. Otherwise it hides the
     * spinner and enables the toggle first, so the following setChecked fires onCheckedChanged on
     * an enabled control.
     */
    private void setPlayerCheckView(boolean checked) {
        if (checked != playCheck.isChecked()) {
            hideProgress();
            playCheck.setEnabled(true);
            playCheck.setChecked(checked);
        }
    }

    /**
     * Checking play goes through onCheckedChanged, so the receiver is also told to play, not just
     * the icon changed.
     */
    @Override
    public void show() {
        setPlayerCheckView(true);
    }

    public void onTimeUpdate(int playtime) {

    }

    /**
     * The first argument reaches updateProgress as the position and the second as the buffer
     * position. Both a positive argument and a positive stored duration are required. Failing
     * that, mode 1 shows the first argument alone as live progress. For example, with a stored
     * duration of 0 in mode 2, nothing changes.
     */
    @Override
    public void setVideoSize(int duration, int endTime) {
        if (duration > 0 && progressBar != null && this.duration > 0) {
            updateProgress(duration, endTime);
        } else if (mode == 1 && duration > 0) {// 为直播模式时
            setLiveProgressView(duration);
        }
    }

    /**
     * Mode 2 enables seeking and the play toggle and shows all time texts. Mode 1 disables both
     * and keeps only the current time. Mode 0 hides the bottom bar, shows the retry panel and
     * hides the setting toggle. Any other value only updates the stored mode.
     */
    public void setMode(int mode,Boolean flag) {
        this.mode = mode;
        if (mode == 2) {
            progressBar.setEnabled(true);
            playCheck.setEnabled(true);
            bottomBar.setVisibility(View.VISIBLE);
            favorButton.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.VISIBLE);
            liveText.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            retryPanel.setVisibility(View.GONE);
        } else if (mode == 1) {
            progressBar.setEnabled(false);
            playCheck.setEnabled(false);
            bottomBar.setVisibility(View.VISIBLE);
            favorButton.setVisibility(View.GONE);
            currentTimeText.setVisibility(View.VISIBLE);
            liveText.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            retryPanel.setVisibility(View.GONE);
        } else if (mode == 0) {
            bottomBar.setVisibility(View.GONE);
            retryPanel.setVisibility(View.VISIBLE);
            settingCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Calls a on the receiver only when the dragging argument is true and a receiver is set;
     * callers pass the seeking flag. An IllegalStateException from the player is swallowed. The
     * hide timer restarts in every case.
     */
    protected void seekTo(int progress, boolean dragging) {
        if (dragging && playerControl != null) {
            try {
                playerControl.a(progress);
            } catch (IllegalStateException e) {
                // ignored
            }
        }
        cancelHide();
        scheduleHide();
    }

    /**
     * favoriteListener is dereferenced without a check, so it must be set before the favourite
     * button changes state.
     */
    @Override
    public void onSubButtonAdded(SubButton button) {
        favoriteListener.onFavorRemoved(this);
    }

    /**
     * Puts the view into an error state: it sets error and hides the spinner. When there is no
     * connection it shows the network error widget; otherwise it shows the error view.
     */
    @Override
    public void setDataSource(Object source) {
        LogUtils.logStackTrace("showError");
        error = true;
        progressView.setVisibility(View.GONE);
        if (!NetworkUtils.isConnected(getContext())) {
            networkErrorWidget.setVisibility(View.VISIBLE);
        } else {
            showErrorView();
        }
    }

    public void setShareEnabled(boolean enabled) {
        shareButton.setEnabled(enabled);
    }

    @Override
    public void hide() {
        setPlayerCheckView(false);
        start();
    }

    /**
     * A value of 100 while bufferPending is set ends the loading state begun by pause, through
     * stop. At 100 or more, error clears and the spinner hides. At 0, the loading text shows. From
     * 1 to 99 the buffering text gets two spaces and the percent, so 42 ends in "  42%". Every
     * value below 100 sets error.
     */
    @Override
    public void updateBuffer(int percent) {
        Log.d("PlayerSmallControlView", "updateBuffer percent: " + percent);
        if (percent == 100 && bufferPending) {
            stop();
        }
        if (percent >= 100) {
            error = false;
            hideProgress();
        } else if (percent == 0) {
            error = true;
            statusText.setText(R.string.player_setMov);
            showLoading();
        } else {
            error = true;
            showLoading();
            statusText.setText(context.getString(R.string.player_status_buffing) + "  " + percent + "%");
        }
    }

    /**
     * Skipped during a drag, so the thumb position the user is holding is not overwritten. The
     * time text is formatted from the same position value.
     */
    protected void updateProgress(int position, int bufferPosition) {
        if (!dragging) {
            progressBar.setProgress(position);
            progressBar.setSecondaryProgress(bufferPosition);
            String timeString = TimeUtils.formatTime(position);
            currentTimeText.setText(timeString);
        }
    }

    @Override
    public void onSubButtonRemoved(SubButton button) {
        favoriteListener.onFavorAdded(this);
    }

    public void setControlsEnabled(boolean enabled) {
        progressBar.setEnabled(enabled);
        playCheck.setEnabled(enabled);
    }

    /**
     * Hides both bars as INVISIBLE, so they keep their layout space. The tip view is shown in
     * their place and any pending auto-hide is cancelled.
     */
    @Override
    public void start() {
        topBar.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        if (tipView.getVisibility() == View.INVISIBLE) {
            tipView.setVisibility(View.VISIBLE);
        }
        cancelHide();
    }

    /**
     * Enters a loading state: it disables the play toggle, checks it silently and shades the
     * background. It also sets bufferPending, so a later 100% from updateBuffer calls stop.
     */
    @Override
    public void pause() {
        setViewEnabled(false);
        resetPlayCheck();
        bufferPending = true;
        showLoading();
        setBackgroundColor(context.getResources().getColor(R.color.common_play_shade));
        statusText.setText(context.getResources().getString(R.string.player_setMov));
    }

    /**
     * Undoes pause: it re-enables the toggle, clears bufferPending and the shade, hides the
     * spinner, and shows the controls with a fresh hide timer.
     */
    @Override
    public void stop() {
        setViewEnabled(true);
        bufferPending = false;
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        hideProgress();
        showControls();
    }

    /**
     * Returns to a pre-play state. Unchecking play still runs onCheckedChanged, but with
     * waitingPlay already set the receiver is not called. The next check then restarts from
     * position 0.
     */
    @Override
    public void release() {
        waitingPlay = true;
        playCheck.setChecked(false);
        updateProgress(0, 0);
        progressBar.setEnabled(false);
        hintView.setVisibility(VISIBLE);
        errorPanel.setVisibility(GONE);
    }


    @Override
    public void reset() {
    }

    /**
     * Copies the saved translucentStatus into the setting toggle and passes it to the callback. If
     * the checked state actually changes, onCheckedChanged also saves the value again and calls
     * the callback a second time.
     */
    public void refreshFavor() {
        if (settingCheck != null) {
            final AppSettings settings = SharedPrefsManager.getTarget();
            settingCheck.setChecked(settings.translucentStatus);
            if (playViewCallback != null) {
                playViewCallback.setTranslucentStatus(settings.translucentStatus);
            }
        }
    }

    /**
     * In mode 0 the bottom bar stays INVISIBLE. The tip view is hidden whenever the bars come
     * back, and auto-hide is rescheduled.
     */
    public void showControls() {
        topBar.setVisibility(View.VISIBLE);
        if (mode == 0) {
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (tipView.getVisibility() == VISIBLE) {
            tipView.setVisibility(View.INVISIBLE);
        }
        scheduleHide();
    }

    /**
     * Showing the spinner also hides the network error, error and retry panels, so loading
     * replaces any error display.
     */
    protected void showLoading() {
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }
        networkErrorWidget.setVisibility(View.GONE);
        errorPanel.setVisibility(View.GONE);
        retryPanel.setVisibility(View.GONE);
    }

    /**
     * Checking play here starts playback through onCheckedChanged; after release, this is the path
     * that restarts from 0.
     */
    public void hideHint() {
        if (!playCheck.isChecked()) {
            playCheck.setChecked(true);
        }
        hintView.setVisibility(View.GONE);
    }

    public void clearPlayCheck(){
        if(playCheck.isChecked()){
            playCheck.setChecked(false);
        }
    }

    /**
     * In mode 0 no error panel appears and the spinner is hidden; in the other modes the panel is
     * shown. In both cases the play toggle, seek bar, VR button and full-screen button are
     * disabled.
     */
    public void showErrorView() {
        networkErrorWidget.setVisibility(View.GONE);
        if (mode == 0) {
            errorPanel.setVisibility(View.GONE);
            hideProgress();
        } else {
            errorPanel.setVisibility(View.VISIBLE);
        }
        setControlsEnabled(false);
        vrButton.setEnabled(false);
        fullscreenButton.setEnabled(false);
    }

    /**
     * resume is the new checked state. The settings toggle is saved before the callback hears of
     * it. Every toggle restarts the auto-hide timer.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean resume) {
        int id = button.getId();
        switch (id) {
            case R.id.setting_toggle:
                final AppSettings settings = SharedPrefsManager.getTarget();
                settings.translucentStatus = resume;
                settings.save();
                if (playViewCallback != null) {
                    playViewCallback.setTranslucentStatus(resume);
                }
                break;
            case R.id.play_toggle:
                setProgressVisibility(resume ? View.GONE : View.VISIBLE);
                onPlayingChanged(resume);
                break;
            case R.id.screen_toggle:
                if (changeScreenListener != null) {
                    changeScreenListener.onChangeScreen();
                }
                break;
        }
        cancelHide();
        scheduleHide();
    }

    /**
     * Back and title both call release on simpleViewListener. Each listener is optional, and a
     * null one drops the click. Unlike the toggles, clicks leave the hide timer as it is.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
            case R.id.title:
                if (simpleViewListener != null) {
                    simpleViewListener.release();
                }
                break;
            case R.id.full_screen:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            case R.id.share:
                if (shareListener != null) {
                    shareListener.onShare();
                }
                break;
            case R.id.vr_panorama_toggle:
                if (vrListener != null) {
                    vrListener.onVrToggle();
                }
                break;
        }
    }

    /**
     * Programmatic updates clear seeking, so onStopTrackingTouch seeks only when the latest change
     * came from the user. The time text follows the thumb only for user changes.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seeking = fromUser;
        if (fromUser) {
            String timeString = TimeUtils.formatTime(progress);
            currentTimeText.setText(timeString);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        cancelHide();
    }

    /**
     * playerControl is dereferenced directly here, so it must be set before the user can drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo(seekBar.getProgress(), this.seeking);
        scheduleHide();
        dragging = false;
        playerControl.d();
    }

    /**
     * Every touch is consumed, so the gesture detector receives the whole sequence it needs to
     * recognise single and double taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setChangeScreenListener(ChangeScreenListener changeScreenListener) {
        this.changeScreenListener = changeScreenListener;
    }

    /**
     * Disabling hides the bars and the spinner. Enabling brings the spinner back only while a
     * pause is still pending, then shows the controls.
     */
    public void setDisable(boolean disable) {
        this.disabled = disable;
        if (disable) {
            start();
            progressView.setVisibility(View.GONE);
        } else {
            if (bufferPending) {
                progressView.setVisibility(View.VISIBLE);
            }
            showControls();
        }
    }

    /**
     * Also becomes the seek bar maximum, so positions passed to updateProgress must use the same
     * unit. A positive value lets setVideoSize update seekable progress.
     */
    @Override
    public void setDuration(int duration) {
        this.duration = duration;
        progressBar.setMax(duration);
        String timeString = TimeUtils.formatTime(duration);
        durationText.setText(timeString);
    }

    public void setFavor(boolean favored) {
        if (favorButton.isChecked() != favored) {
            favorButton.setChecked(favored);
        }
    }

    /**
     * In live mode a single value serves as both the seek bar progress and the current time; no
     * buffer progress is set.
     */
    protected void setLiveProgressView(int duration) {
        if (!dragging) {
            progressBar.setProgress(duration);
            String timeString = TimeUtils.formatTime(duration);
            currentTimeText.setText(timeString);
        }
    }

    /**
     * The URL is resized through ImageUrlUtils to the screen width at ratio 1.77. It is passed
     * with icon_play_bg_img and liveImage's current width and height.
     */
    public void setLiveUnStartImg(String imgUrl) {
        d.a.a.a.a().a(liveImage, ImageUrlUtils.getResizedUrl(imgUrl,
                DisplayUtils.getScreenWidth(getContext()), 1.77F), null,
                R.drawable.icon_play_bg_img, liveImage.getWidth(), liveImage.getHeight());
    }

    public void setOnFavoriteChangedListener(FavoriteChangeListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    public void setPlayViewCallbackReceiver(PlayerCallback receiver) {
        this.playViewCallback = receiver;
    }

    /**
     * Ignored while error is set. Otherwise a change fires onCheckedChanged and so reaches the
     * receiver.
     */
    public void setPlayerCheck(boolean checked) {
        if (!error && playCheck.isChecked() != checked) {
            playCheck.setChecked(checked);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setSimpleViewListener(SimpleViewListener simpleViewListener) {
        this.simpleViewListener = simpleViewListener;
    }

    /**
     * HTML in the title becomes plain text before ControlViewUtils formats it. A null or empty
     * title keeps the current text.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            String newTitle = ControlViewUtils.formatTitle(Html.fromHtml(title).toString());
            titleText.setText(newTitle);
        }
    }

    @Override
    public void setUserCommandReceiver(com.qihoo.qplayer.c.c receiver) {
        this.playerControl = receiver;
    }

    public void setVRListener(BuyTipListener vrListener) {
        this.vrListener = vrListener;
    }

    /**
     * Only the play toggle changes; the seek bar keeps its enabled state.
     */
    @Override
    public void setViewEnabled(boolean enabled) {
        playCheck.setEnabled(enabled);
    }
}
