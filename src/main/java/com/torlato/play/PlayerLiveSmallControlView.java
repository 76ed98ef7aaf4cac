/*
 * Small-screen control overlay for a live player. It inflates a container, wraps the control
 * layout in a PageStateLayout, and turns touches and control presses into commands on an
 * IUserCommandReceiver. Player callbacks such as updateBuffering, showPreparing, showPrepared,
 * showError, showComplete and updatePlayProgress drive the buffer view, seekbar and time labels.
 * The live state stored by setLivingState (0, 1 or 2) decides which controls are visible and
 * usable, and show and isShow read it too. Shared flags (isLoading, isVideoBuffer, mIsCompleted,
 * mIsScrollingSeekbar) link these callbacks, and setDuration must run before updatePlayProgress
 * can fill the seekbar on its duration path.
 */
package com.torlato.play;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.qihoo.qplayer.receiver.IUserCommandReceiver;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;
import com.torlato.utils.DensityUtil;
import com.torlato.utils.NetWorkState;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.Settings;
import com.torlato.utils.LogUtils;
import com.torlato.utils.TorlatoPicUtils;
import com.torlato.widget.PageStateLayout;
import com.torlato.widget.PlayNetWorkErrorWidget;
import com.torlato.widget.SimpleViewListener;
import com.torlato.widget.SubButton;

import net.tsz.afinal.FinalBitmap;

/**
 * 播放器控制浮层
 */

public class PlayerLiveSmallControlView extends BaseControlView implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, SubButton.ChangeStateListener {

    private static final String TAG = "PlayerSmallControlView";

    /**
     * Checked means playing. Every change of this box goes through onCheckedChanged, which sends
     * start or pause to the command receiver, so code that must not send a command detaches the
     * listener first (see initData).
     */
    public CheckBox mPlayerCheckBox;

    private View mTopView;
    private View mBottomView;
    private View mBufferView;

    private TextView mTitleTextView;
    private TextView mBackImage;
    private View mShareView;
    private CheckBox mFullScreenBox;
    private TextView mBufferTextView;
    private SeekBar mProgressSeekbar;

    private TextView mCurrentTimeText;
    private TextView mTimeSpe;
    private TextView mTotalTimeText;

    private View mDownloadView;
    private View mNoResourceView;
    private View mLiveUnStartLayout;
    private ImageView mLiveUnStartImg;
    /**
     * True from showPreparing until showPrepared. updateBuffering reads it to call showPrepared at
     * 100%, and setDisable reads it to decide whether to bring the buffer view back.
     */
    private boolean isLoading = false;
    public View.OnClickListener mDownloadListener;
    /**
     * Last fromUser value seen by onProgressChanged. onStopTrackingTouch passes it to
     * updateProgress, which seeks only when it is true.
     */
    private boolean mFromUser = false;
    /**
     * Stays 0 until setDuration runs. While it is 0, updatePlayProgress never takes the seekbar
     * path that uses the buffered position.
     */
    private int mDuration = 0;

    private IUserCommandReceiver mUserCommandReceiver;
    private SimpleViewListener mSimpleListener;
    private IShareListener mShareListener;
    private IChangeScreenListener mChangeScreenListener;

    TextView mBuyTipsPrompt;
    private SubButton mFavorCheckbox;
    public CheckBox mDanmuCheckbox;
    /**
     * While true, single taps no longer toggle the top and bottom bars.
     */
    private boolean isDisable;

    public PageStateLayout mLayout;
    public PlayNetWorkErrorWidget mErrorView;
    private View mOverImage;

    private PlayViewCallbackReceiver mPlayViewCallbackListener;
    private PlayerLiveFullControlView.OnFavoriteChangedListener mOnFavoriteChangedListener;

    /**
     * Given to the PageStateLayout in initViews; only a toast is shown for the empty and error
     * page states.
     */
    private View.OnClickListener mOnEmptyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getContext(), "Do something when empty", Toast.LENGTH_SHORT).show();
        }
    };

    private View.OnClickListener mOnErrorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getContext(), "Do something when error", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Live state stored by setLivingState. 0 hides the bottom bar and shows the live-unstarted
     * layout and favourite button, 1 disables seeking and shows only the current time, and 2
     * enables the full controls.
     */
    private int mState;
    private TwoPlayerControlViewWidget.OnVRListener mVRListener;

    private GestureDetector mGestureDetector;
    /**
     * A single tap is reported only once a double tap is ruled out, so a double tap never also
     * toggles the bars.
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(!isDisable) {
                if (isShow()) {
                    hide();
                } else {
                    show();
                }
            }
            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean ret = false;
            // The box is disabled between showPreparing and showPrepared, and also in live state
            // 1, so a double tap then does nothing and reports the event as not handled.
            if(mPlayerCheckBox.isEnabled()){
                mPlayerCheckBox.setChecked(!mPlayerCheckBox.isChecked());
                ret = true;
            }
            
            return ret;
        }

    };

    /**
     * True while the user drags the thumb. Progress updates from the player are skipped meanwhile
     * so they do not pull the thumb back.
     */
    private boolean mIsScrollingSeekbar = false;

    /**
     * True while buffering is below 100% or after showError. It blocks setPlayerCheck and lets
     * checkBufferView bring the loading page back.
     */
    private boolean isVideoBuffer;

    /**
     * Set by showComplete. The next press on play then restarts from 0 instead of resuming.
     */
    private boolean mIsCompleted = false;
    
    public PlayerLiveSmallControlView(Context context) {
        super(context);
        init(context);
    }

    public PlayerLiveSmallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerLiveSmallControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setUserCommandReceiver(IUserCommandReceiver commandReceiver){
        mUserCommandReceiver = commandReceiver;
    }

    /**
     * The container is inflated into this view, and the control layout is inflated without a
     * parent so PageStateLayout can place it inside fl_parent.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_live_small_container, this);
        View succeedView = LayoutInflater.from(context).inflate(R.layout.player_live_small_controlview, null, false);
        initViews(succeedView);
    }

    /**
     * Must run after the container is inflated, because fl_parent is looked up on this view while
     * every other id is looked up on the detached control layout.
     */
    private void initViews(final View view) {
        mTopView = view.findViewById(R.id.small_player_top_control);
        mBottomView = view.findViewById(R.id.small_player_bottom_control);
        mBufferView = view.findViewById(R.id.loadingPage);
        mErrorView = (PlayNetWorkErrorWidget) view.findViewById(R.id.errorPage);
        mTitleTextView = (TextView) view.findViewById(R.id.small_player_video_title);
        mBackImage = (TextView) view.findViewById(R.id.player_back_image);
        mShareView = view.findViewById(R.id.small_share_checkbox);
        mPlayerCheckBox = (CheckBox) view.findViewById(R.id.big_play_button);
        mFullScreenBox = (CheckBox) view.findViewById(R.id.small_full_screen_button);
        mBufferTextView = (TextView) view.findViewById(R.id.bufferTextView);
        mProgressSeekbar = (SeekBar) view.findViewById(R.id.small_player_seekbar);
        mCurrentTimeText = (TextView) view.findViewById(R.id.small_player_current_time);
        mTimeSpe = (TextView) view.findViewById(R.id.small_player_time_spe);
        mTotalTimeText = (TextView) view.findViewById(R.id.small_player_total_time);
        mDownloadView =  view.findViewById(R.id.small_download);
        mNoResourceView =  view.findViewById(R.id.no_resource);
        mLiveUnStartLayout =  view.findViewById(R.id.live_un_start);
        mLiveUnStartImg =  (ImageView) view.findViewById(R.id.live_un_start_img);

        mShareView.setOnClickListener(this);
        mPlayerCheckBox.setOnCheckedChangeListener(this);
        mFullScreenBox.setOnCheckedChangeListener(this);
        mTitleTextView.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mProgressSeekbar.setOnSeekBarChangeListener(this);
        mDownloadView.setOnClickListener(this);
        
        mBuyTipsPrompt = (TextView) view.findViewById(R.id.tips_prompt);
        mFavorCheckbox = (SubButton) view.findViewById(R.id.favor_checkbox);
        mFavorCheckbox.setChangeStateListener(this);
        mDanmuCheckbox = (CheckBox) view.findViewById(R.id.player_danmaku_checkbox);
        mDanmuCheckbox.setOnCheckedChangeListener(this);
        
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
        mGestureDetector.setOnDoubleTapListener(mGestureListener);

        mOverImage =  view.findViewById(R.id.over);
        FrameLayout mParent = (FrameLayout) findViewById(R.id.fl_parent);
        mLayout = new PageStateLayout(getContext());
        // load puts the control layout into fl_parent, and onSucceed makes it the state that is
        // shown.
        mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(mParent, view);
        mLayout.onSucceed();
    }

    /**
     * setChecked fires onCheckedChanged only when the value actually changes, and that path writes
     * the setting back and calls openDanmu. The explicit openDanmu call makes sure the callback
     * also gets the stored value when the box was already in that state.
     */
    public void updateDanmakuSetting(){
        if(mDanmuCheckbox !=null){
            final Settings mySetting = (Settings) PreferencesManager.getSettings();
            mDanmuCheckbox.setChecked(mySetting.isShowDanmu);
            if(mPlayViewCallbackListener!=null){
                mPlayViewCallbackListener.openDanmu(mySetting.isShowDanmu);
            }
        }
    }

    /**
     * In state 0 the bottom bar is kept hidden, so only the top bar counts. For example, with
     * mState 0 and a visible top bar this returns true, while in state 2 both bars must be
     * visible.
     */
    private boolean isShow() {
         return mTopView.getVisibility()==VISIBLE && (mState==0 || mBottomView.getVisibility()==VISIBLE);
    }

    /**
     * Looks the buy layer up in the activity returned by mSimpleListener, so a listener must be
     * set before this is called.
     */
    private boolean hasBuyLayer() {
        return mSimpleListener.onGetActivity().findViewById(R.id.buy_movie) != null;
    }

    /**
     * The bottom bar stays hidden in state 0, matching isShow. The buy tips prompt and the bars
     * swap visibility, then the inherited startDelayHide is called.
     */
    @Override
    public void show() {
        mTopView.setVisibility(VISIBLE);
        if(mState==0){
            mBottomView.setVisibility(INVISIBLE);
        }else{
            mBottomView.setVisibility(VISIBLE);
        }


        if (mBuyTipsPrompt.getVisibility() == View.VISIBLE) {
            mBuyTipsPrompt.setVisibility(INVISIBLE);
        }
        startDelayHide();
    }

    /**
     * The reverse of show: the buy tips prompt comes back whenever the bars are hidden.
     */
    @Override
    public void hide() {
        mTopView.setVisibility(INVISIBLE);
        mBottomView.setVisibility(INVISIBLE);
        if (mBuyTipsPrompt.getVisibility() == View.INVISIBLE) {
            mBuyTipsPrompt.setVisibility(VISIBLE);
        }
        stopDelayHide();
    }

    /**
     * States other than 0, 1 and 2 only store mState. State 0 leaves the enabled state of the
     * seekbar and play box as it was.
     */
    public void setLivingState(int state,Boolean isHide){
        mState = state;
        if(state==2){
            mProgressSeekbar.setEnabled(true);
            mPlayerCheckBox.setEnabled(true);
            mBottomView.setVisibility(VISIBLE);
            mFavorCheckbox.setVisibility(View.GONE);

            mCurrentTimeText.setVisibility(View.VISIBLE);
            mTimeSpe.setVisibility(View.VISIBLE);
            mTotalTimeText.setVisibility(View.VISIBLE);
            mLiveUnStartLayout.setVisibility(View.GONE);
            mDanmuCheckbox.setVisibility(View.VISIBLE);
        }else if(state==1){
            mProgressSeekbar.setEnabled(false);
            mPlayerCheckBox.setEnabled(false);
            mBottomView.setVisibility(VISIBLE);
            mFavorCheckbox.setVisibility(View.GONE);

            mCurrentTimeText.setVisibility(View.VISIBLE);
            mTimeSpe.setVisibility(View.GONE);
            mTotalTimeText.setVisibility(View.GONE);
            mLiveUnStartLayout.setVisibility(View.GONE);
            mDanmuCheckbox.setVisibility(View.VISIBLE);
        }else if(state==0){
            mBottomView.setVisibility(View.GONE);
            mFavorCheckbox.setVisibility(View.VISIBLE);
            mLiveUnStartLayout.setVisibility(View.VISIBLE);
            mDanmuCheckbox.setVisibility(View.GONE);


        }
    }

    /**
     * Hides the error and no-resource views so the loading page is the only status view shown.
     */
    protected void showBufferView() {
        if(mBufferView.getVisibility()!=VISIBLE) {
            mBufferView.setVisibility(VISIBLE);
        }
        mErrorView.setVisibility(View.GONE);
        mNoResourceView.setVisibility(View.GONE);
    }

    public void setPlayViewCallbackReceiver(PlayViewCallbackReceiver userCommandReceiver){
        mPlayViewCallbackListener = userCommandReceiver;
    }



    private void hideBufferView() {
        mBufferView.setVisibility(GONE);
    }

    /**
     * Resets the play box to checked without firing onCheckedChanged, so preparing a video does
     * not send a start command.
     */
    private void initData() {
        mPlayerCheckBox.setOnCheckedChangeListener(null);
        mPlayerCheckBox.setChecked(true);
        mPlayerCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Always consumes the event so the detector receives the whole gesture; a double tap needs the
     * later events of the sequence.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through to the title case, so the back image and the title both call
            // onBackClick.
            case R.id.player_back_image:

            case R.id.small_player_video_title:
                if (mSimpleListener != null) {
                    mSimpleListener.onBackClick();
                }
                break;
            case R.id.small_download:
                if (mDownloadListener != null) {
                    mDownloadListener.onClick(v);
                }
                break;
            case R.id.small_share_checkbox:
                if (mShareListener != null) {
                    mShareListener.onShareClick();
                }
                break;
            case R.id.vr:
                if (mVRListener != null) {
                    mVRListener.onVRClick();
                }
                break;
            default:
                break;
        }
    }
    public void setVRListener(TwoPlayerControlViewWidget.OnVRListener listener) {
        mVRListener = listener;
    }

    /**
     * Acts only while buffering. The argument is the visibility of a competing view: when paused,
     * VISIBLE is passed and the loading page is hidden; when playing, GONE is passed and the
     * loading page is shown.
     */
    private void checkBufferView(int otherViewVISIBLE) {
        if (isVideoBuffer) {
            if (otherViewVISIBLE == View.VISIBLE) {
                mBufferView.setVisibility(View.GONE);
            } else {
                mBufferView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.big_play_button:
                checkBufferView(isChecked ? GONE : VISIBLE);
                onPlayChanged(isChecked);
                break;
            // Any change of this box asks for full screen, whether it became checked or unchecked.
            case R.id.small_full_screen_button:
                if (mChangeScreenListener != null) {
                    mChangeScreenListener.requestFullScreen();
                }
                break;
            case R.id.player_danmaku_checkbox:
                // The choice is saved with sync before the callback is told, so
                // updateDanmakuSetting later reads the same value.
                final Settings mySetting = (Settings) PreferencesManager.getSettings();
                mySetting.isShowDanmu = isChecked;
                mySetting.sync();
                if(mPlayViewCallbackListener!=null){
                    mPlayViewCallbackListener.openDanmu(isChecked);
                }
                break;
            default:
                break;
        }
        // Restarts the hide delay after any toggle so the bars stay up after a user action.
        stopDelayHide();
        startDelayHide();
    }

    public void setOnFavoriteChangedListener(PlayerLiveFullControlView.OnFavoriteChangedListener onFavoriteChangedListener) {
        mOnFavoriteChangedListener = onFavoriteChangedListener;
    }
    /**
     * Calls setChecked only when the requested value differs from the button's current Boolean
     * value.
     */
    public void setFavor(boolean isFavor) {
        if ((mFavorCheckbox.isChecked().booleanValue()) != isFavor) {
            mFavorCheckbox.setChecked(isFavor);
        }
    }
    public void setLiveUnStartImg(String url){
        // The picture URL is passed through dealPic with the screen width and a 1.77 ratio; the
        // drawable default_live_no_start is passed as the fallback image.
        FinalBitmap.getInstance().display(mLiveUnStartImg, TorlatoPicUtils.dealPic(url, DensityUtil.getScreenWidth(getContext()), 1.77f), null, R.drawable.default_live_no_start, mLiveUnStartImg.getWidth(), mLiveUnStartImg.getHeight());
    }

    /**
     * After completion only a press on play has any effect: it seeks to 0, starts playback,
     * re-enables the seekbar and clears the completed flag. A press on pause does nothing in that
     * case.
     */
    private void onPlayChanged(boolean isPlay) {
        if (mIsCompleted) {
            if (isPlay) {
                LogUtils.logInfo("onPlayChanged.start()", "completed");
                mUserCommandReceiver.seekTo(0);
                mUserCommandReceiver.start();
                mProgressSeekbar.setEnabled(true);
                mIsCompleted = false;
            }
        } else {
            if (isPlay) {
                // 播放
                if(mUserCommandReceiver!=null){
                    mUserCommandReceiver.start();
                }
            } else {
                // 暂停
                if(mUserCommandReceiver!=null){
                    mUserCommandReceiver.pause();
                }
            }
        }
    }

    public void setShareListener(IShareListener favorityListener) {
        mShareListener = favorityListener;
    }

    public void setChangeScreenListener(IChangeScreenListener listener) {
        mChangeScreenListener = listener;
    }

    /**
     * Disabling hides the bars and the loading page. Enabling brings the loading page back only
     * while still preparing, then shows the bars.
     */
    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
        if(isDisable) {
            hide();
            mBufferView.setVisibility(View.GONE);
        }
        else {
            if(isLoading) {
                mBufferView.setVisibility(View.VISIBLE);
            }
            show();
        }
    }

    @Override
    public void updatePlayProgress(int progress, int bufferedPorgess) {
        if (progress > 0 && mProgressSeekbar != null && mDuration > 0) {
            setPlayProgressView(progress, bufferedPorgess);
        } else if (mState == 1 && progress > 0) {
            setLiveProgressView(progress);
        }
    }

    /**
     * Skipped while the user is dragging so the thumb is not moved under the finger.
     */
    protected void setPlayProgressView(final int progress, final int bufferredPosition) {
        if (!mIsScrollingSeekbar) {
            mProgressSeekbar.setProgress(progress);
            mProgressSeekbar.setSecondaryProgress(bufferredPosition);
            mCurrentTimeText.setText(DateUtil.formatVideoDuration(progress));
        }
    }

    protected void setLiveProgressView(final int progress){
        if(!mIsScrollingSeekbar){
            mProgressSeekbar.setProgress(progress);
            mCurrentTimeText.setText(DateUtil.formatVideoDuration(progress));
        }
    }

    public boolean isPlayerCheck() {
        return mPlayerCheckBox.isChecked();
    }

    /**
     * Ignored while buffering. Otherwise the change fires onCheckedChanged, so an outside caller
     * also ends up sending start or pause to the receiver.
     */
    public void setPlayerCheck(boolean checked) {
        if (!isVideoBuffer && mPlayerCheckBox.isChecked() != checked) {
            mPlayerCheckBox.setChecked(checked);
        }
    }

    /**
     * Html.fromHtml turns markup into plain text before getNewString runs. A null or empty title
     * keeps the old one.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            String newString = ControlViewUtils.getNewString(Html.fromHtml(title).toString());
            mTitleTextView.setText(newString);
        }
    }

    /**
     * Enables the box before checking it, so the control is usable again. The setChecked call
     * still fires onCheckedChanged, which sends the matching command.
     */
    private void setPlayerCheckView(boolean isCheck) {
        if (isCheck != mPlayerCheckBox.isChecked()) {
            hideBufferView();
            mPlayerCheckBox.setEnabled(true);
            mPlayerCheckBox.setChecked(isCheck);
        }
    }

    @Override
    public void show(int timeout) {
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        mPlayerCheckBox.setEnabled(enabled);
    }

    /**
     * Example: percent 45 sets isVideoBuffer, shows the loading page and writes the
     * already_download text followed by "  45%". Percent 100 while loading first runs showPrepared
     * and then hides the loading page.
     */
    @Override
    public void updateBuffering(int percent) {
        Log.d(TAG, "updateBuffer percent: " + percent);
        if(percent == 100 && isLoading) {
            showPrepared();
        }
        
        if(percent >= 100) {
            isVideoBuffer = false;
            hideBufferView(); 
        } else if (percent == 0) {
            isVideoBuffer = true;
            mBufferTextView.setText(R.string.video_loading);
            showBufferView();
        } else {
            isVideoBuffer = true;
            showBufferView();
            mBufferTextView.setText(mContext.getString(R.string.already_download) + "  " + percent + "%");
        }
    }

    @Override
    public void showResume() {
        setPlayerCheckView(true);
    }

    @Override
    public void showSuspend() {
        setPlayerCheckView(false);
        hide();
    }

    /**
     * Disables the play box and silently resets it to checked, then shows the loading page with
     * the loading text and hides the error and no-resource views.
     */
    @Override
    public void showPreparing() {
        setViewEnabled(false);
        initData();
        isLoading = true;
        showBufferView();
        setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mBufferTextView.setText(mContext.getResources().getString(R.string.video_loading));
        mErrorView.setVisibility(GONE);
        mNoResourceView.setVisibility(View.GONE);
    }

    /**
     * Ends the preparing phase: it re-enables play, clears isLoading, hides the loading page and
     * shows the bars.
     */
    @Override
    public void showPrepared() {
        setViewEnabled(true);
        isLoading = false;
        setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        hideBufferView();
        show();
    }

    @Override
    public void showReplayed() {
    }

    public void enableShare(boolean enable) {
        mShareView.setEnabled(enable);
    }

    /**
     * Setting isVideoBuffer here blocks setPlayerCheck afterwards. The network check decides
     * between the network error widget and the no-resource view.
     */
    @Override
    public void showError(Object data) {
        LogUtils.logStackTrace("showError");
        isVideoBuffer = true;
        mBufferView.setVisibility(View.GONE);
        //播放器错误，再次验证网络情况,无网回调错误控件，其余显示无资源控件
        if(!NetWorkState.isNetworkAvailable(getContext())){
            mErrorView.setVisibility(View.VISIBLE);
        }else {
            showNoResource();
        }
        
    }

    /**
     * The flag is set before the box is unchecked, so the resulting onPlayChanged(false) sends no
     * pause. The seekbar goes back to 0 and stays disabled until play is pressed again.
     */
    @Override
    public void showComplete() {
        mIsCompleted = true;
        mPlayerCheckBox.setChecked(false);
        setPlayProgressView(0, 0);
        mProgressSeekbar.setEnabled(false);
        mOverImage.setVisibility(View.VISIBLE);
        mNoResourceView.setVisibility(View.GONE);
    }

    /**
     * Sets the seekbar maximum to the duration, so progress values from updatePlayProgress and
     * seek positions share the duration's units, and the total-time label uses the same format.
     */
    @Override
    public void setDuration(int duration) {
        mDuration = duration;
        mProgressSeekbar.setMax(duration);
        String totalTime = DateUtil.formatVideoDuration(duration);
        mTotalTimeText.setText(totalTime);
    }

    @Override
    public void release() {
    }

    public void setSimpleViewListener(SimpleViewListener listener) {
        mSimpleListener = listener;
    }

    /**
     * While dragging, the current-time label follows the thumb here, because setPlayProgressView
     * skips updates during a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mFromUser = fromUser;
        if(fromUser) {
            mCurrentTimeText.setText(DateUtil.formatVideoDuration(progress));
        }
    }

    /**
     * Stops the hide delay so the bars stay visible for the whole drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsScrollingSeekbar = true;
        stopDelayHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek first, then clear the dragging flag, so a progress update arriving in between is
        // still dropped. Playback always resumes after a drag, when a receiver is set.
        updateProgress(seekBar.getProgress(), mFromUser);
        startDelayHide();
        mIsScrollingSeekbar = false;
        if (mUserCommandReceiver != null) {
            mUserCommandReceiver.start();
        }
    }

    /**
     * Seeks only when isSeekTo is true and a receiver is set. An IllegalStateException from seekTo
     * is caught, and the hide delay is restarted either way.
     */
    protected void updateProgress(int progress, boolean isSeekTo) {
        if(isSeekTo && mUserCommandReceiver!=null) {
            try {
                mUserCommandReceiver.seekTo(progress);
            } catch (IllegalStateException e) {
                
            }
        }
        stopDelayHide();
        startDelayHide();
    }

    public interface IShareListener {
        public void onShareClick();
    }

    public interface IChangeScreenListener {
        public void requestFullScreen();
    }

    /**
     * Checking the box fires onCheckedChanged, so the receiver also gets a start call. The over
     * image is hidden once playback begins.
     */
    @Override
    public void onVideoStart() {
        if(!mPlayerCheckBox.isChecked()) {
            mPlayerCheckBox.setChecked(true);
        }
        mOverImage.setVisibility(View.GONE);
    }

    /**
     * Unchecking the box fires onCheckedChanged, which sends pause to the receiver unless the
     * video is marked completed.
     */
    @Override
    public void onVideoPaused() {
        if(mPlayerCheckBox.isChecked()) {
            mPlayerCheckBox.setChecked(false);
        }
    }

    /**
     * Passes this view to the favourite listener; setOnFavoriteChangedListener must have been
     * called first.
     */
    @Override
    public void CancelSubscribe(SubButton multiStateButton) {
        mOnFavoriteChangedListener.onRemoveFavor(this);
    }

    @Override
    public void AddSubscribe(SubButton multiStateButton) {
        mOnFavoriteChangedListener.onAddFavor(this);
    }


    /**
     * Three cases: already downloaded gives a selected, disabled button; data available gives an
     * enabled button; neither gives a disabled one. The listener is stored in every case.
     */
    public void setDownload(boolean hasData,boolean isDownloaded,View.OnClickListener downloadListener){
        mDownloadListener = downloadListener;
        if (isDownloaded) {
            mDownloadView.setSelected(true);
            mDownloadView.setEnabled(false);
        } else if (hasData) {
            mDownloadView.setSelected(false);
            mDownloadView.setEnabled(true);
        } else {
            mDownloadView.setSelected(false);
            mDownloadView.setEnabled(false);
        }
    }

    public void enableControl(boolean enable) {
        mProgressSeekbar.setEnabled(enable);
        mPlayerCheckBox.setEnabled(enable);
    }

    /**
     * In state 0 the no-resource view and the loading page are hidden instead of shown. In every
     * state the seekbar, play box and download button are disabled.
     */
    public void showNoResource(){
        mErrorView.setVisibility(GONE);
        if(mState==0){
            mNoResourceView.setVisibility(GONE);
            hideBufferView();
        }else{
            mNoResourceView.setVisibility(View.VISIBLE);
        }
        enableControl(false);
        mDownloadView.setEnabled(false);
    }

}
