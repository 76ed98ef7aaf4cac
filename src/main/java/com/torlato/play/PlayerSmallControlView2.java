/*
 * Drives a player control overlay. It inflates the layout, binds the controls and turns user input
 * into calls on the progress listener, while the player side pushes state back through the
 * overridden base methods. Shared flags tie the pieces together: released makes the next play
 * press rewind to 0, seekingTouch keeps progress updates off the bar during a drag, and
 * errorShowing gates updateLoading and setPlayerCheck. Taps toggle the bars through
 * PlayerSmallGestureListener, and a double tap flips play. Every check change or seek restarts the
 * base class's auto-hide timer.
 */
package com.torlato.play;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.TimeUtils;
import com.torlato.widget.PlayNetWorkErrorWidget;
import com.torlato.widget.ActivityProvider;

import net.tsz.afinal.FinalBitmap;

public class PlayerSmallControlView2 extends BaseControlView
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private ChangeScreenListener2 changeScreenListener;
    /**
     * Read by the gesture listener; while this is true, single taps don't toggle the controls.
     */
    boolean disabled;
    /**
     * Set by pause() and cleared by stop(). While it is set, a buffer update of exactly 100 calls
     * stop().
     */
    private boolean completed = false;
    /**
     * Whether the last progress change came from the user. It is passed to seekTo so only drags
     * move playback.
     */
    private boolean seeking = false;
    private int duration = 0;
    private CheckBox favorCheck;
    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new PlayerSmallGestureListener(this);
    /**
     * True from touch start to touch stop on the seek bar; setProgressValues skips updates during
     * that time.
     */
    private boolean seekingTouch = false;
    private ViewActionListener favoriteListener;
    /**
     * Set by setDataSource and by buffer updates below 100, and cleared at 100.
     */
    private boolean errorShowing;
    /**
     * Set by release(). The next play press in onPlayStateChanged restarts from 0 and clears it.
     */
    private boolean released = false;
    private ShareListener2 shareListener;
    public ActionCallback vrListener;
    private ActivityProvider simpleViewListener;
    private com.qihoo.qplayer.listener.ProgressListener playerController;
    private View topControls;
    private View bottomControls;
    private View loadingView;
    private TextView titleText;
    private TextView closeText;
    private View shareView;
    public CheckBox playCheck;
    private CheckBox screenCheck;
    private TextView bufferText;
    private SeekBar progressBar;
    private TextView positionText;
    private TextView durationText;
    private View extraButton;
    public PlayNetWorkErrorWidget networkErrorWidget;
    private View noNetworkView;
    public OnClickListener extraClickListener;
    private View unstartedView;
    /**
     * Mode 1 shows the bottom bar and hides the mode layout; any other value does the reverse.
     */
    private int screenMode;
    private View modeView;
    public ImageView liveCoverImage;
    public View backView;
    public View forwardView;
    public View rewindView;
    public View nextView;
    View pauseHintView;
    TextView tipView;
    private View vrView;

    public void setChangeScreenListener(ChangeScreenListener2 changeScreenListener) {
        this.changeScreenListener = changeScreenListener;
    }
    /**
     * Disabling hides the bars and the loading view. Enabling shows the bars again, plus the
     * loading view if pause() left completed set.
     */
    public void setDisable(boolean disable) {
        this.disabled = disable;
        if (disabled) {
            start();
            hideLoading();
        } else {
            if (completed) {
                loadingView.setVisibility(View.VISIBLE);
            }
            showControls();
        }
    }

    public PlayerSmallControlView2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(2130903242, this);
        bindViews();
    }

    /**
     * Acts only while errorShowing is set. Any non-zero argument shows the loading view and zero
     * hides it. So from onCheckedChanged, a play press (View.GONE, 8) shows it and a pause
     * (View.VISIBLE, 0) hides it.
     */
    private void updateLoading(int progress) {
        if(errorShowing){
            if (progress == 0) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After release(), pressing play rewinds to 0, resumes and re-enables the seek bar, then
     * clears released so later toggles only call onStarted() or onStopped().
     */
    private void onPlayStateChanged(boolean isPlay) {
        if (released) {
            if (isPlay) {
                LogUtils.d("onPlayChanged.start()", "completed");
                playerController.onProgress(0);
                playerController.onStarted();
                progressBar.setEnabled(true);
                released = false;
            }
        } else if (isPlay) {
            if (playerController != null) {
                playerController.onStarted();
            }
        } else {
            if (playerController != null) {
                playerController.onStopped();
            }
        }
    }

    private void bindViews() {
        topControls = findViewById(R.id.player_small_top_controls);
        bottomControls = findViewById(R.id.player_small_bottom_controls);
        loadingView = findViewById(R.id.player_small_loading);
        networkErrorWidget = (PlayNetWorkErrorWidget) findViewById(R.id.player_small_error);
        titleText = (TextView) findViewById(R.id.player_small_title);
        closeText = (TextView)findViewById(R.id.player_small_close);
        shareView = findViewById(R.id.player_small_share);
        playCheck = (CheckBox) findViewById(R.id.player_small_play);
        screenCheck = (CheckBox) findViewById(R.id.player_small_screen);
        bufferText = (TextView) findViewById(R.id.player_small_buffer);
        progressBar = (SeekBar) findViewById(R.id.player_small_progress);
        positionText = (TextView) findViewById(R.id.player_small_position);
        durationText = (TextView) findViewById(R.id.player_small_duration);
        extraButton = findViewById(R.id.player_small_extra);
        noNetworkView = findViewById(R.id.player_small_nonetwork);
        modeView = findViewById(R.id.player_small_unstart_layout);
        liveCoverImage = (ImageView) findViewById(R.id.player_small_live_cover);
        backView = findViewById(R.id.player_small_back);
        forwardView = findViewById(R.id.player_small_forward);
        rewindView = findViewById(R.id.player_small_rewind);
        nextView = findViewById(R.id.player_small_next);
        shareView.setOnClickListener(this);
        playCheck.setOnCheckedChangeListener(this);
        screenCheck.setOnCheckedChangeListener(this);
        titleText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        extraButton.setOnClickListener(this);
        pauseHintView = findViewById(R.id.player_small_bottom_pause_hint);
        tipView = (TextView) findViewById(R.id.player_small_tip);
        vrView = findViewById(R.id.player_small_vr);
        vrView.setOnClickListener(this);
        favorCheck = (CheckBox) findViewById(R.id.favor_check);
        favorCheck.setOnCheckedChangeListener(this);
        // One listener receives both single and double taps, which onTouchEvent feeds from every
        // touch.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        gestureDetector.setOnDoubleTapListener(gestureListener);
        unstartedView = findViewById(R.id.player_small_mode0);
    }

    /**
     * Outside mode 1 only the top bar is checked, since showControls and setScreenMode keep the
     * bottom bar hidden there.
     */
    final boolean areControlsVisible() {
        return topControls.getVisibility() == View.VISIBLE
                && (screenMode != 1 || bottomControls.getVisibility() == View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The listener is detached around setChecked so this programmatic change never reaches
     * onPlayStateChanged or the progress listener.
     */
    void resetPlayCheck() {
        playCheck.setOnCheckedChangeListener(null);
        playCheck.setChecked(true);
        playCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Acts only on a real change, and re-enables play after pause() disabled it. The listener
     * stays attached, so the change reaches the progress listener.
     */
    private void setPlayerCheckView(boolean show) {
        if(show != playCheck.isChecked()){
            hideLoading();
            playCheck.setEnabled(true);
            playCheck.setChecked(show);
        }
    }

    public void onPrepare(int duration) {
    }

    @Override
    public void setVideoSize(int w, int h) {
        // Runs only after setDuration has stored a positive duration and for a positive w. The two
        // values go to setProgressValues as primary and secondary progress.
        if(w > 0 && progressBar != null && duration > 0){
            setProgressValues(w,h);
        }
    }

    public void setScreenMode(int mode, Boolean lock){
        this.screenMode = mode;
        if(mode == 1){
            modeView.setVisibility(View.GONE);
            bottomControls.setVisibility(View.VISIBLE);
        }else{
            modeView.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.GONE);
        }
    }

    /**
     * Only user-driven seeks reach the listener, and an IllegalStateException it throws is
     * swallowed. In every case the hide timer restarts, so the controls stay up after a seek.
     */
    protected void seekTo(int progress, boolean isInterative) {
        if (isInterative && playerController != null) {
            try {
                playerController.onProgress(progress);
            } catch (IllegalStateException e) {
            }
        }
        this.cancelHide();
        this.scheduleHide();
    }

    /**
     * Sets errorShowing and hides loading. With no network the error widget is shown; otherwise
     * showNetworkError picks the mode-specific view and disables the controls.
     */
    @Override
    public void setDataSource(Object path) {
        LogUtils.d("showError");
        errorShowing = true;
        this.loadingView.setVisibility(View.GONE);
        if(!NetworkUtils.isNetworkAvailable(getContext())){
            networkErrorWidget.setVisibility(VISIBLE);
        }else{
            showNetworkError();
        }
    }

    public void setSeekEnabled(boolean enabled){
        shareView.setEnabled(enabled);
    }

    /**
     * selected wins over visible. A selected button is marked selected but disabled, visible only
     * enables it, and neither leaves it unselected and disabled.
     */
    public void setExtraButton(boolean visible, boolean selected, OnClickListener listener) {
        this.extraClickListener = listener;
        if (selected) {
            extraButton.setSelected(true);
            extraButton.setEnabled(false);
        } else if (visible) {
            extraButton.setSelected(false);
            extraButton.setEnabled(true);
        } else {
            extraButton.setSelected(false);
            extraButton.setEnabled(false);
        }
    }
    /**
     * Unchecks play through its listener if it is checked, which reaches onStopped, then hides the
     * bars.
     */
    @Override
    public void hide() {
        setPlayerCheckView(false);
        start();
    }

    /**
     * Treats the argument as a buffer percent. 100 or more hides loading; 0 shows the initial
     * buffering text; a value in between shows a label plus the percent, so 45 ends in "  45%".
     */
    @Override
    public void seekTo(int progress) {
        Log.d("PlayerSmallControlView", "updateBuffer percent: " + progress);
        // Exactly 100 while paused ends that state first through stop(), which also shows the
        // controls.
        if (progress == 100 && this.completed) {
            stop();
        }
        if (progress >= 100) {
            errorShowing = false;
            hideLoading();
        } else if (progress == 0) {
            errorShowing = true;
            bufferText.setText(2131100276);
            showLoading();
        } else {
            errorShowing = true;
            showLoading();
            bufferText.setText(context.getString(2131099786) + "  " + progress + "%");
        }
        // Play is forced to checked without notifying the listener, as resetPlayCheck does.
        playCheck.setOnCheckedChangeListener(null);
        playCheck.setChecked(true);
        playCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Skipped while the user holds the thumb so incoming updates don't fight the drag. The text
     * follows only the primary value.
     */
    protected void setProgressValues(int position, int duration) {
        if (!seekingTouch) {
            this.progressBar.setProgress(position);
            this.progressBar.setSecondaryProgress(duration);
            positionText.setText(TimeUtils.formatTime(position));
        }
    }
    public void setSeekControlsEnabled(boolean enabled){
        this.progressBar.setEnabled(enabled);
        this.playCheck.setEnabled(enabled);
    }
    /**
     * Hides both bars and shows the pause hint if it was INVISIBLE; a GONE hint stays GONE. The
     * pending auto-hide is cancelled because nothing is left to hide.
     */
    @Override
    public void start() {
        topControls.setVisibility(View.INVISIBLE);
        bottomControls.setVisibility(View.INVISIBLE);
        if(pauseHintView.getVisibility() == View.INVISIBLE)
            pauseHintView.setVisibility(View.VISIBLE);
        cancelHide();
    }

    /**
     * Disables play and forces it to checked, shows loading with the buffering text and clears
     * both error views. The completed flag it sets is what setDisable(false) and a 100 buffer
     * update react to.
     */
    @Override
    public void pause() {
        setViewEnabled(false);
        resetPlayCheck();
        completed = true;
        showLoading();
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        this.bufferText.setText(context.getResources().getString(2131100276));
        networkErrorWidget.setVisibility(GONE);
        noNetworkView.setVisibility(GONE);
    }

    /**
     * Undoes pause(): it re-enables play, clears completed, hides loading and shows the controls,
     * which starts a new hide timer.
     */
    @Override
    public void stop() {
        setViewEnabled(true);
        this.completed = false;
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        hideLoading();
        showControls();
    }

    /**
     * released is set before setChecked(false), so onPlayStateChanged ignores the resulting pause
     * and sends no onStopped. The bar is zeroed and disabled until the next play press.
     */
    @Override
    public void release() {
        released = true;
        playCheck.setChecked(false);
        setProgressValues(0, 0);
        progressBar.setEnabled(false);
        noNetworkView.setVisibility(GONE);
        unstartedView.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
    }

    public View getmVRView(){
        return vrView;
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        playCheck.setEnabled(enabled);
    }
    /**
     * The bottom bar becomes VISIBLE only in mode 1 and INVISIBLE otherwise. The pause hint is
     * hidden and the auto-hide timer starts.
     */
    public void showControls(){
        topControls.setVisibility(View.VISIBLE);
        if(screenMode == 1){
            bottomControls.setVisibility(VISIBLE);
        }else {
            bottomControls.setVisibility(View.INVISIBLE);
        }

        if(pauseHintView.getVisibility() == View.VISIBLE)
            pauseHintView.setVisibility(View.INVISIBLE);
        scheduleHide();
    }

    /**
     * Showing loading also hides both error views.
     */
    protected void showLoading() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        networkErrorWidget.setVisibility(GONE);
        noNetworkView.setVisibility(GONE);
    }

    public void showPlaying(){
        if(!playCheck.isChecked())
            playCheck.setChecked(true);
        unstartedView.setVisibility(GONE);
        noNetworkView.setVisibility(GONE);
    }

    public void showPausedState(){
        if(playCheck.isChecked())
            playCheck.setChecked(false);
    }
    /**
     * In mode 1 the no-network view replaces the error widget; in other modes neither shows and
     * loading is hidden. Seek, play, VR and extra are disabled either way.
     */
    public void showNetworkError(){
        networkErrorWidget.setVisibility(GONE);
        if(screenMode == 1){
            noNetworkView.setVisibility(VISIBLE);
        }else{
            noNetworkView.setVisibility(GONE);
            hideLoading();
        }
        setSeekControlsEnabled(false);
        vrView.setEnabled(false);
        extraButton.setEnabled(false);
    }
    /**
     * Routes each checkbox by id. Favourite goes to the view-action listener, play to the loading
     * and playback state, and screen to the screen callback on both check and uncheck. Any change
     * restarts the auto-hide timer.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch(button.getId()){
            case R.id.favor_check:
                if (favoriteListener != null) {
                    if (checked){
                        favoriteListener.onViewClick(this);
                    }
                    else{
                        favoriteListener.onViewDismiss(this);
                    }
                }
                break;
            case R.id.player_small_play:
                updateLoading(checked ? View.GONE : View.VISIBLE);
                onPlayStateChanged(checked);
                break;
            case R.id.player_small_screen:
                if(changeScreenListener != null){
                    changeScreenListener.onChangeScreen();
                }
                break;
            default:
                break;
        }
        this.cancelHide();
        this.scheduleHide();
    }

    /**
     * Close and title both release through the activity provider. The others forward to optional
     * listeners, so an unset listener makes the click a no-op.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_small_close:
            case R.id.player_small_title:
                if(simpleViewListener != null){
                    simpleViewListener.release();
                }
                break;
            case R.id.player_small_extra:
                if (extraClickListener != null) {
                    extraClickListener.onClick(v);
                }
                break;
            case R.id.player_small_share:
                if (shareListener != null)
                    shareListener.onShare();
                break;
            case R.id.player_small_vr:
                if(vrListener != null){
                    vrListener.onTriggered();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records whether this change was a drag, which onStopTrackingTouch reads. During a drag only
     * the position text follows the thumb.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seeking = fromUser;
        if (fromUser) {
            this.positionText.setText(TimeUtils.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seekingTouch = true;
        this.cancelHide();
    }

    /**
     * seekingTouch is cleared only after the seek so progress updates can't snap the thumb back
     * first; playback resumes after it when a receiver is set.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekTo(seekBar.getProgress(), seeking);
        this.scheduleHide();
        this.seekingTouch = false;
        if (playerController != null) {
            playerController.onStarted();
        }
    }

    /**
     * Every touch goes to the gesture detector and is reported handled, so the rest of each
     * gesture keeps arriving here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return true;
    }


    /**
     * Sets the seek bar maximum, so progress uses the duration's units, and stores the duration
     * for setVideoSize's guard.
     */
    @Override
    public void setDuration(int duration) {
        this.duration = duration;
        this.progressBar.setMax(duration);
        String s = TimeUtils.formatTime(duration);
        this.durationText.setText(s);
    }

    /**
     * Changes only on a mismatch. A change still goes through the listener and fires onViewClick
     * or onViewDismiss.
     */
    public void setFavor(boolean isFavor) {
        if (this.favorCheck.isChecked() != isFavor) {
            this.favorCheck.setChecked(isFavor);
        }
    }

    /**
     * The URL is resized for the screen width at ratio 1.77, then loaded at the view's current
     * size, which is 0 before layout.
     */
    public void setLiveUnStartImg(String imgPath){
        String url = ImageUrlUtils.resizeImageUrl(imgPath, DisplayUtils.getScreenWidth(getContext()), 1.77F);
        int width = liveCoverImage.getWidth();
        int height = liveCoverImage.getHeight();
        FinalBitmap.getInstance().display(liveCoverImage, url, null, 2130837678, width, height);
    }
    public void setOnFavoriteChangedListener(ViewActionListener listener) {
        this.favoriteListener = listener;
    }

    /**
     * Ignored while errorShowing is set. Otherwise a changed value goes through the listener like
     * a user press.
     */
    public void setPlayerCheck(boolean play) {
        if (!errorShowing
                && this.playCheck.isChecked() != play) {
            this.playCheck.setChecked(play);
        }
    }
    public void setShareListener(ShareListener2 shareListener) {
        this.shareListener = shareListener;
    }

    public void setSimpleViewListener(ActivityProvider listener){
        this.simpleViewListener = listener;
    }
    /**
     * HTML in the title is reduced to plain text before formatting. An empty or null title leaves
     * the old text in place.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            Spanned text = Html.fromHtml(title);
            title = ControlViewUtils.formatTitle(text.toString());
            titleText.setText(title);
        }
    }

    @Override
    public void setUserCommandReceiver(com.qihoo.qplayer.listener.ProgressListener userCommandReceiver) {
        playerController = userCommandReceiver;
    }

    public void setVRListener(ActionCallback listener){
        this.vrListener = listener;
    }

    @Override
    public void show2() {
        setPlayerCheckView(true);
    }
}
