/*
 * Full-screen overlay for video playback. It draws the title bar, bottom control bar, buffering,
 * error and no-resource layers, and turns taps, drags and keys into player commands. Touches go
 * through onTouch to GestureDetectorController, which calls back into the scroll and click
 * methods: a left-edge drag sets brightness, a right-edge drag sets volume, and a horizontal drag
 * seeks. Player state comes in through showPreparing, showPrepared, updateBuffering,
 * updatePlayProgress and showError. User actions go out to IUserCommandReceiver,
 * PlayViewCallbackReceiver and the listeners set by the setters. A PlayerHandler delivers delayed
 * show, hide and quality-hint messages, while isScreenLocked, mState and isLoading decide which
 * controls respond.
 */
package com.torlato.play;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.qplayer.receiver.IUserCommandReceiver;
import com.qihoo.qplayer.utils.QihooLog;
import com.torlato.adapter.MovieOnlineFullScreenAdapter;
import com.torlato.adapter.VideoSourceAdapter;
import com.torlato.model.OnlineUserList;
import com.torlato.model.PlayerInfo;
import com.torlato.model.WebsiteInfo;
import com.torlato.model.WebsiteStatus;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;
import com.torlato.utils.LogUtils;
import com.torlato.utils.NetWorkState;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.SafeHandler;
import com.torlato.utils.Settings;
import com.torlato.utils.SimpleBus;
import com.torlato.widget.PlayNetWorkErrorWidget;
import com.torlato.widget.SimpleViewListener;
import com.torlato.widget.SubButton;

import java.util.ArrayList;
import java.util.List;

public class PlayerLiveFullControlView extends BaseControlView implements
        AbsListView.OnScrollListener, View.OnTouchListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        GestureDetectorController.IGestureListener, DrawerLayout.DrawerListener, SimpleBus.SimpleBusListener,
        VolumeHelper.VolumeListener, SubButton.ChangeStateListener {

    /**
     * Delay in milliseconds between the start of buffering and the quality-hint message. It is a
     * non-final static, so it can be changed from outside this class.
     */
    protected static int DELAY_HIDE_TOAST_TIME = 5000;
    /**
     * How long, in milliseconds, the lock icon stays visible while the screen is locked before
     * handler message 1 hides the overlay.
     */
    private static final int DELAY_HIDE_UNLOCK_TIME = 5000;
    /**
     * Tag for the debug log lines written from this class.
     */
    private static final String CLASS_NAME = "PlayerFullControlView";
    /**
     * Delay in milliseconds before the handler redisplays the controls after an unlock.
     */
    private static final int DELAY_SHOW_TIME = 250;// 显示隐藏的事件

    public static final String PLAYER_MASK_KEY = "mask_player_full_screen";
    /**
     * Value stored in lastBuffer once buffering reaches 100%. It is below any real percentage, so
     * the next buffering pass starts with a fresh maximum.
     */
    private static final int BUFFER_END = -3; // 缓冲结束
    /**
     * Marks "no horizontal drag target". onScrollEnd seeks only when mScrollProgress is above this
     * value.
     */
    private static final int PROGRESS_INIT = -1; // 初始化
    /**
     * Handler message code that calls show(). It must differ from TOAST_QUAITY_ANIMATION (3) and
     * from the literal 1 that hide() uses.
     */
    private static final int DELAY_SHOW = 5;
    private static final int SLIDE_DISTANCE = 1000 * 60 * 10;
    /**
     * Handler message code that triggers toastSelectQuality once buffering has lasted
     * DELAY_HIDE_TOAST_TIME.
     */
    private static final int TOAST_QUAITY_ANIMATION = 3;

    private ImageView mBackImage;
    /**
     * 标题
     */
    protected View mTopView;
    /**
     * 控制条
     */
    protected View mBottomView;
    /**
     * 加载提示层
     */
    protected View mBufferView;
    private TextView mBufferTextView;
    /**
     * 拖动时的进度表
     */
    protected TextView mDragProgressTextView;
    /**
     * 获取视频时长的文本框
     */
    protected TextView mTotalPlayTimeText;
    protected TextView mCurrentPlayTimeTextView = null;
    /**
     * Highest buffer percentage seen in the current buffering pass. It is 0 when a pass starts and
     * BUFFER_END after the pass finishes.
     */
    protected int lastBuffer;
    /**
     * True from showPreparing until showPrepared. While true, horizontal seeking and double-tap
     * play toggling are ignored.
     */
    protected boolean isLoading = false;
    private PlayerInfo mPlayerInfo = null;
    /**
     * Target position from a horizontal drag. It is applied and reset in onScrollEnd.
     */
    private int mScrollProgress = PROGRESS_INIT;

    PlayNetWorkErrorWidget mErrorView;

    private GestureDetectorController gestureController;

    private boolean mIsAutoBrightness = false;
    /**
     * Set while buffering and after an error. checkBufferView acts only when this is true, so the
     * buffer layer can reappear after another overlay closes.
     */
    protected boolean isVideoBuffer; // 正在缓冲中

    /**
     * System brightness saved by initControlLight so stopControlLight can restore it. -1 means
     * nothing has been saved.
     */
    private int systemLightness = -1;

    /**
     * While true, only the lock icon is shown, every touch just redisplays that icon, and most
     * keys are swallowed in onKeyDown.
     */
    private boolean isScreenLocked = false;
    /**
     * Set in hide() while locked: true if the pause image was visible at that moment.
     */
    private boolean mIsVideoPausedBeforeLock = false;

    protected PlayViewCallbackReceiver mPlayViewCallbackListener;
    /** 是否发送清晰度提示动画 **/
    @Deprecated
    protected boolean isSendQuaityAnimation;

    /**
     * 简单的监听器
     */
    SimpleViewListener mSimpleViewListener;

    /**
     * Checkboxes registered through mutexCheckBox. Only one of them may stay checked, and hide()
     * unchecks all of them.
     */
    private ArrayList<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();

    TextView mBuyTipsPrompt;

    private ListView mUserList;
    private TextView mHDButton;
    public TextView mLiveSourceView;
    public ImageView mOpenInputImageView;
    QualityAdapter mQualityAdapter;
    private ImageView mDrawerButton;
    private TextView mTitleTextView;
    private TextView mTimeSpe;
    /**
     * 音量切换按钮
     */
    private View mVolumeView;
    /**
     * VR切换按钮
     */
    private View mVRView;
    public CheckBox mPlayerCheckBox;
    public CheckBox mDanmuCheckbox;
    /**
     * 进度条 *
     */
    protected SeekBar mProgressSeekBar;
    private TextView mDragText;
    private ImageView mPauseImage;

    /**
     * Delivers message 1 (hide), DELAY_SHOW and TOAST_QUAITY_ANIMATION back to this view through
     * PlayerHandler.
     */
    private Handler mHandler = new PlayerHandler(this);

    private IUserCommandReceiver mUserCommandReceiver;

    private DrawerLayout mDrawerLayout;

    private MovieOnlineFullScreenAdapter mOnlineAdapter;

    private int mPlayDuration;
    private SubButton mFavorCheckBox;
    /**
     * Brightness on a 0–255 scale, tracked across left-edge drags. initViews seeds it from the
     * current lightness so the first drag starts from the real level.
     */
    private int mCurrentLight;
    private ImageView mLockImageView;
    private ImageView mUnLockImageView;
    /**
     * Volume fraction remembered when the volume button mutes, so the next press can restore it.
     * 0.5 is the fallback.
     */
    private float cacheVolume = 0.5f;
    private VolumeHelper mVolumeHelper;
    /**
     * True while the user drags the seek bar. Progress updates from the player are skipped so the
     * thumb does not jump under the finger.
     */
    private boolean mIsScrollingSeekbar = false;
    private OnFavoriteChangedListener mFavoriteChangedListener;

    /**
     * Set by enableControl. When false, onScrollBegin does not show the brightness indicator.
     */
    private boolean mControllEnabled = true;
    private ImageView mDownloadButton;
    private ImageView mShareButton;
    private DownloadAdapter mDownloadAdapter;
    private ShareAdapter mShareAdapter;

    /**
     * Last fromUser flag seen by onProgressChanged. onStopTrackingTouch uses it to decide whether
     * the release should seek.
     */
    private boolean mFromUser;
    private LivePopListHelper mPopListHelper;
    private View mNoResourceView;
    OnScreenLockedListener mOnScreenLockedListener;
    /**
     * Value passed to setLivingState (0, 1 or 2). It decides whether the bottom bar is kept hidden
     * (0) and whether seeking is allowed (not allowed in 1).
     */
    private int mState;
    private View mOverImage;
    private TwoPlayerControlViewWidget.OnVRListener mVRListener;
    private TwoPlayerControlViewWidget.OnVolumeListener mVolumeListener;
    private ImageView mSmallScreenButton;

    /**
     * Each constructor inflates the layout and wires everything up through init.
     */
    public PlayerLiveFullControlView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Forwards to mFavoriteChangedListener without a null check, so setOnFavoriteChangedListener
     * must be called before the favourite button is used.
     */
    @Override
    public void CancelSubscribe(SubButton multiStateButton) {
        mFavoriteChangedListener.onRemoveFavor(multiStateButton);
    }

    @Override
    public void AddSubscribe(SubButton multiStateButton) {
        mFavoriteChangedListener.onAddFavor(multiStateButton);
    }

    /**
     * Receives a callback when the user locks or unlocks the screen with the lock icons.
     */
    public interface OnScreenLockedListener {

        void onScreenLocked();

        void onScreenUnLocked();
    }

    /**
     * 设置SimpleViewListener
     * 
     * @param simpleViewListener
     */
    public void setSimpleViewListener(SimpleViewListener simpleViewListener) {
        // tag, hasBuyLayer and onScrollLeft get the Activity through this listener. show() reaches
        // hasBuyLayer and onScrollLeft dereferences the listener without a null check, so set it
        // before the controls are shown or dragged.
        this.mSimpleViewListener = simpleViewListener;
    }

    public void setOnScreenLockedListener(OnScreenLockedListener onScreenLockedListener) {
        mOnScreenLockedListener = onScreenLockedListener;
    }

    public PlayerLiveFullControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayerLiveFullControlView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化
     * 
     * @param context
     */
    private void init(final Context context) {
        // Order matters here. The layout must be inflated before initViews looks up children, and
        // mOnlineAdapter must exist before initViews attaches it to the user list.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.player_live_full_controlview, this);
        mVolumeHelper = new VolumeHelper(getContext(), this);
        mPopListHelper = new LivePopListHelper(this);
        mOnlineAdapter = new MovieOnlineFullScreenAdapter(context);
        initViews();
        if (mSimpleViewListener != null && mSimpleViewListener.onGetActivity() != null) {
            mSimpleViewListener.onGetActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Touches on this view and on the centre area reach onTouch, which passes them to the
        // gesture controller. The controller reports back through the IGestureListener methods.
        this.setOnTouchListener(this);
        gestureController = new GestureDetectorController(mContext);
        gestureController.setGestureListener(this);
        // Creates the popup adapters that setQualities, setDownloadList and setShareList fill
        // later.
        initData();
    }

    private void initData() {
        // The three adapters feed the single LivePopListHelper popup. onClick picks one of them
        // depending on which button was pressed.
        mQualityAdapter = new QualityAdapter();
        mShareAdapter = new ShareAdapter();
        mDownloadAdapter = new DownloadAdapter();
    }

    /**
     * Applies the saved danmaku setting to the checkbox. If setChecked changes the state,
     * onCheckedChanged fires, saves the setting again and calls openDanmu. The direct call below
     * also covers the unchanged case, so the receiver may be told twice.
     */
    public void updateDanmakuSetting() {
        if (mDanmuCheckbox != null) {
            Settings mySetting = (Settings) PreferencesManager
                .getSettings();
            mDanmuCheckbox.setChecked(mySetting.isShowDanmu);
            mOpenInputImageView.setVisibility(View.GONE);
            if (mPlayViewCallbackListener != null) {
                mPlayViewCallbackListener.openDanmu(mySetting.isShowDanmu);
            }
        }
    }

    private void initViews() {
        // Looks up every control and registers this view as its click, touch, check or seek
        // listener.
        mTopView = findViewById(R.id.player_title_control);
        mBottomView = findViewById(R.id.player_bottom_control);
        mBufferView = findViewById(R.id.loadingPage);
        mErrorView = (PlayNetWorkErrorWidget)findViewById(R.id.errorPage);
        mTotalPlayTimeText = (TextView)findViewById(R.id.player_total_play_time);
        mTitleTextView = (TextView)findViewById(R.id.player_video_title);
        mTopView.setOnClickListener(this);
        mBottomView.setOnClickListener(this);
        mTitleTextView.setOnClickListener(this);
        mTitleTextView.setOnTouchListener(this);
        mBackImage = (ImageView)findViewById(R.id.playerBackImage);
        mBackImage.setOnTouchListener(this);
        mBackImage.setOnClickListener(this);

        mLiveSourceView = (TextView)findViewById(R.id.live_source_view);
        mLiveSourceView.setOnClickListener(this);
        mLiveSourceView.setOnTouchListener(this);

        mPlayerCheckBox = (CheckBox)findViewById(R.id.player_play_button);
        mVRView = findViewById(R.id.player_vr);
        mVRView.setOnClickListener(this);
        mVolumeView = findViewById(R.id.player_volume);
        mVolumeView.setEnabled(true);
        mVolumeView.setOnClickListener(this);

        mProgressSeekBar = (SeekBar)findViewById(R.id.player_play_progress_seekbar);
        mDragProgressTextView = (TextView)findViewById(R.id.dragProgressTextView);
        mDragText = (TextView)findViewById(R.id.dragVolumeText);
        mPauseImage = (ImageView)findViewById(R.id.pauseImage);
        mBufferTextView = (TextView)findViewById(R.id.bufferTextView);
        // Read once here. Later changes come only from onScrollLeft.
        mCurrentLight = LightnessControl.getLightness(mContext);

        mPlayerCheckBox.setOnCheckedChangeListener(this);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        mPauseImage.setOnClickListener(this);

        mLockImageView = (ImageView)findViewById(R.id.lockImageView);
        mUnLockImageView = (ImageView)findViewById(R.id.unLockImageView);
        mOpenInputImageView = (ImageView)findViewById(R.id.open_emojiinput);
        // The empty centre area is where brightness, volume and seek drags start.
        findViewById(R.id.player_center_control).setOnTouchListener(this);
        mLockImageView.setOnTouchListener(this);
        mLockImageView.setOnClickListener(this);
        mUnLockImageView.setOnClickListener(this);

        new IntentFilter().addAction(android.media.AudioManager.ACTION_HEADSET_PLUG);

        mCurrentPlayTimeTextView = (TextView)findViewById(R.id.player_current_play_time);

        mTimeSpe = (TextView)findViewById(R.id.small_player_time_spe);

        mDownloadButton = (ImageView)findViewById(R.id.download_button);
        mFavorCheckBox = (SubButton)findViewById(R.id.favor_checkbox);
        mShareButton = (ImageView)findViewById(R.id.share_button);
        mUserList = (ListView)findViewById(R.id.user_list);
        mHDButton = (TextView)findViewById(R.id.hd_button);

        mSmallScreenButton = (ImageView)findViewById(R.id.small_screen_button);

        mDownloadButton.setOnClickListener(this);
        mFavorCheckBox.setChangeStateListener(this);
        mShareButton.setOnClickListener(this);
        mHDButton.setOnClickListener(this);
        mSmallScreenButton.setOnClickListener(this);
        mUserList.setAdapter(mOnlineAdapter);

        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer);
        // A transparent scrim keeps the video visible behind the open user drawer.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        // The drawer starts locked closed. show() and setOnlineUser unlock it only once the online
        // adapter has users.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mDanmuCheckbox = (CheckBox)findViewById(R.id.player_danmaku_checkbox);
        mDanmuCheckbox.setOnCheckedChangeListener(this);
        mDrawerLayout.setDrawerListener(this);
        mDrawerButton = (ImageView)findViewById(R.id.drawer_button);

        mDrawerButton.setOnClickListener(this);
        mBuyTipsPrompt = (TextView)findViewById(R.id.tips_prompt);

        mOverImage = findViewById(R.id.over);

        mNoResourceView = findViewById(R.id.no_resource);
    }

    @Override
    public void setUserCommandReceiver(IUserCommandReceiver commandReceiver) {
        mUserCommandReceiver = commandReceiver;
    }

    public void setPlayViewCallbackReceiver(PlayViewCallbackReceiver userCommandReceiver) {
        mPlayViewCallbackListener = userCommandReceiver;
    }

    public void setLivingState(int state, Boolean isHide) {
        // Example: state 1 disables seeking and play toggling, keeps the current time and hides
        // the separator and total time. State 2 enables both and shows all three time labels.
        // State 0 shows the favourite button and hides the bottom bar. Any other value only stores
        // mState.
        mState = state;
        if (state == 2) {
            mProgressSeekBar.setEnabled(true);
            mPlayerCheckBox.setEnabled(true);
            mBottomView.setVisibility(View.VISIBLE);
            mFavorCheckBox.setVisibility(View.GONE);
            mCurrentPlayTimeTextView.setVisibility(View.VISIBLE);
            mTimeSpe.setVisibility(View.VISIBLE);
            mTotalPlayTimeText.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            mProgressSeekBar.setEnabled(false);
            mPlayerCheckBox.setEnabled(false);
            mBottomView.setVisibility(View.VISIBLE);
            mFavorCheckBox.setVisibility(View.GONE);
            mCurrentPlayTimeTextView.setVisibility(View.VISIBLE);
            mTimeSpe.setVisibility(View.GONE);
            mTotalPlayTimeText.setVisibility(View.GONE);
        } else if (state == 0) {
            mFavorCheckBox.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.GONE);
        }
    }

    private boolean isShow() {
        // In mode 0 the bottom bar is deliberately kept invisible by show(), so it is ignored
        // there. Otherwise all three of title bar, bottom bar and unlock icon must be visible.
        return mTopView.getVisibility() == View.VISIBLE
                && (mState == 0 || mBottomView.getVisibility() == View.VISIBLE)
                && mUnLockImageView.getVisibility() == View.VISIBLE;
    }

    /**
     * 动画提示选择哪个清晰度可以不缓冲
     */
    // 提示设置清晰度动画
    private void toastSelectQuality() {
        // Runs when the TOAST_QUAITY_ANIMATION message fires. Setting isSendQuaityAnimation makes
        // isShowQuaityAnimation false, so the hint appears only once until resetData clears the
        // flag.
        unlockScreen();
        isSendQuaityAnimation = true;
        Animation mQuaityAnimation = AnimationUtils.loadAnimation(mContext, R.anim.animation_alpha);
        mQuaityAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setQualityCheckBoxAnimation(false, null);
            }
        });
        // 先取消所有现有的提示
        stopDelayHide();
        show();
        setQualityCheckBoxAnimation(true, mQuaityAnimation);

        // The toast is skipped only when the context is an Activity that is already finishing.
        if (!(mContext instanceof Activity) || !((Activity)mContext).isFinishing()) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.select_play_source_to_nomal),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 让清晰度的checkBox动画开启与否
     * 
     * @param start
     * @param anim
     */
    protected void setQualityCheckBoxAnimation(boolean start, Animation anim) {

    }

    protected void showBufferView() {
        // Local files never show the buffer layer. If the drag indicator is up, the buffer layer
        // is hidden instead so the two do not overlap.
        if (mPlayerInfo == null || !mPlayerInfo.getIsLocalFile()) {
            if (mDragText.getVisibility() == View.VISIBLE) {
                mBufferView.setVisibility(View.GONE);
            } else if (mBufferView.getVisibility() != View.VISIBLE) {
                mBufferView.setVisibility(View.VISIBLE);
            }
            // A new buffering pass replaces any error or no-resource page.
            mNoResourceView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void hideBufferView() {
        mBufferView.setVisibility(View.GONE);
    }

    /**
     * Returns the view to its pre-playback state: progress at zero, play box checked, pause image
     * hidden, no duration, no buffering, and the quality hint allowed again.
     */
    private void resetData() {
        isSendQuaityAnimation = false;
        setPlayProgressView(0, 0);
        // The listener is detached while the box is forced to checked, so onPlayChanged does not
        // send a start command or log an event.
        mPlayerCheckBox.setOnCheckedChangeListener(null);
        mPlayerCheckBox.setChecked(true);
        mPauseImage.setVisibility(GONE);
        mPlayerCheckBox.setOnCheckedChangeListener(this);
        mPlayDuration = 0;
        isVideoBuffer = false;
    }

    private void setSourceTextView(String videoSource) {
        // Null or empty hides the label. Otherwise the label shows the localized prefix followed
        // by the source name.
        if (TextUtils.isEmpty(videoSource)) {
            mLiveSourceView.setVisibility(View.GONE);
        } else {
            String sourceText = mContext.getString(R.string.video_source) + videoSource;
            mLiveSourceView.setText(sourceText);
            mLiveSourceView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {

        // A null or empty title keeps the previous text.
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }
    }

    protected VideoSourceAdapter createQualityAdapter() {
        VideoSourceAdapter qualityAdapter = new VideoSourceAdapter(mContext, true);
        return qualityAdapter;
    }

    // 选择清晰度后的操作
    protected void selectQuality(AdapterView<?> parent, int position) {
        // Reselecting the current entry does nothing unless its status is FAILED. In that case it
        // is set to LOADING and retried. The comparison is by reference. mPlayerInfo and
        // mPlayViewCallbackListener must be non-null.
        WebsiteInfo currentInfo = mPlayerInfo.getVideoWebSite().getSelectedWebsiteInfo();
        WebsiteInfo changeInfo = (WebsiteInfo)parent.getAdapter().getItem(position);
        // 如果两次选中的清晰度不是同一个
        if (currentInfo != changeInfo || changeInfo.getStatus() == WebsiteStatus.STATUS_FAILED) {
            if (changeInfo.getStatus() == WebsiteStatus.STATUS_FAILED) {
                changeInfo.setStatus(WebsiteStatus.STATUS_LOADING);
            }
            mPlayViewCallbackListener.changeQualityVideo(this, currentInfo, changeInfo);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll activity restarts the hide timer, so the controls stay visible while the list
        // moves and disappear a full period after it settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // 开启隐藏
            startDelayHide();
        } else {
            stopDelayHide();
            startDelayHide();
        }

    }

    private void pressTitle(boolean pressed) {
        // Title, back arrow and source label act as one back control, so all three share the
        // pressed state.
        mTitleTextView.setPressed(pressed);
        mBackImage.setPressed(pressed);
        mLiveSourceView.setPressed(pressed);
    }

    @Override
    public void onClick(View v) {
        // The four back-type views leave full screen only while the controls are visible, so a tap
        // on a hidden control does not exit by accident.
        switch (v.getId()) {
        // 返回按钮
            case R.id.playerBackImage:
            case R.id.player_video_title:
            case R.id.live_source_view:
            case R.id.small_screen_button:
                tag("player_big_smallscreen");
                if (mPlayViewCallbackListener != null && isShow()) {
                    mPlayViewCallbackListener.finishPlayer(this);
                    pressTitle(false);
                }
                mPopListHelper.dismiss();
                break;
            case R.id.download_button:
                // The download, share and HD buttons each toggle the shared popup, filled from
                // their own adapter.
                if (mPopListHelper.isShowing()) {
                    mPopListHelper.dismiss();
                } else {
                    mPopListHelper.show(Gravity.TOP | Gravity.RIGHT, mDownloadAdapter);
                }
                break;
            case R.id.share_button:
                if (mPopListHelper.isShowing()) {
                    mPopListHelper.dismiss();
                } else {
                    mPopListHelper.show(Gravity.TOP | Gravity.RIGHT, mShareAdapter);
                }
                break;
            case R.id.hd_button:
                tag("player_big_hd");
                if (mPopListHelper.isShowing()) {
                    mPopListHelper.dismiss();
                } else {
                    mPopListHelper.show(Gravity.BOTTOM | Gravity.RIGHT, mQualityAdapter);
                }
                break;
            // mLockImageView is visible only in the locked state (see show()), so clicking it
            // unlocks.
            case R.id.lockImageView:
                tag("player_big_lock");
                isScreenLocked = false;
                mLockImageView.setVisibility(GONE);
                // A pending DELAY_SHOW is removed first, so exactly one show() runs
                // DELAY_SHOW_TIME (250 ms) later.
                if (mHandler.hasMessages(DELAY_SHOW)) {
                    mHandler.removeMessages(DELAY_SHOW);
                }
                if (mOnScreenLockedListener != null) {
                    mOnScreenLockedListener.onScreenUnLocked();
                }
                mHandler.sendEmptyMessageDelayed(DELAY_SHOW, DELAY_SHOW_TIME);
                Toast.makeText(mContext, mContext.getString(R.string.already_unlock_screen), Toast.LENGTH_SHORT).show();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mUserList);
                break;
            // mUnLockImageView appears with the normal controls, so clicking it locks the screen.
            case R.id.unLockImageView:
                tag("player_big_lock");
                isScreenLocked = true;
                // hide() runs while already locked, so it records whether playback was paused. The
                // following show() takes the locked branch and displays only the lock icon, with a
                // 5 s hide timer.
                hide();
                if (mOnScreenLockedListener != null) {
                    mOnScreenLockedListener.onScreenLocked();
                }
                show();
                Toast.makeText(mContext, mContext.getString(R.string.already_lock_screen), Toast.LENGTH_SHORT).show();
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mUserList);
                break;
            case R.id.player_vr:
                if (mVRListener != null) {
                    mVRListener.onVRClick();
                }
                break;
            // Nothing happens unless a volume listener is set. Example: unmuted at 0.3, the press
            // stores cacheVolume 0.3 and sets volume 0. The next press restores 0.3, or restores
            // 0.5 if 0 was cached.
            case R.id.player_volume:
                if (mVolumeListener != null) {
                    mVolumeHelper.getVolume();
                    if (mVolumeHelper.isMute) {
                        mVolumeListener.onVolumeChange(false, mVolumeView);
                        mVolumeHelper.isMute = false;
                        if (cacheVolume == 0) {
                            mVolumeHelper.setVolume(0.5f);
                            cacheVolume = 0.5f;
                        } else {
                            mVolumeHelper.setVolume(cacheVolume);
                        }
                    } else {
                        mVolumeListener.onVolumeChange(true, mVolumeView);
                        cacheVolume = mVolumeHelper.getVolume();
                        mVolumeHelper.isMute = true;
                        mVolumeHelper.setVolume(0f);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setListChecked(boolean checked) {
        // Unchecks every registered checkbox. hide() uses it to collapse them together.
        for (CheckBox check : mCheckBoxList) {
            check.setChecked(checked);
        }
    }

    /**
     * 是否设置标题
     * 
     * @param isShow
     */
    private void isShowWindowTitle(boolean isShow) {
        // Runs only for an attached view whose context is an Activity. Clearing FLAG_FULLSCREEN
        // shows the status bar with the controls, and hide() adds the flag back.
        if (mContext instanceof Activity && getParent() != null) {
            if (isShow) {
                ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public void setVRListener(TwoPlayerControlViewWidget.OnVRListener listener) {
        mVRListener = listener;
    }

    public void setVolumeListener(TwoPlayerControlViewWidget.OnVolumeListener listener) {
        mVolumeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time label here. Programmatic progress goes through
        // setPlayProgressView.
        mFromUser = fromUser;
        if (fromUser) {
            mCurrentPlayTimeTextView.setText(DateUtil.formatVideoDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The hide timer stops so the bar does not vanish under the finger.
        mIsScrollingSeekbar = true;
        stopDelayHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to the release position only if the last change came from the user. The flag is
        // cleared afterwards, so player updates then move the thumb again.
        updateProgress(seekBar.getProgress(), mFromUser);
        startDelayHide();
        mIsScrollingSeekbar = false;
    }

    protected void updateProgress(int progress, boolean isSeekTo) {
        // With isSeekTo true and a receiver set, the player seeks. An IllegalStateException from
        // seekTo is caught and ignored, and the hide timer restarts in every case.
        QihooLog.debug(CLASS_NAME, "updateProgress", "progress = " + progress + ", isSeekTo = " + isSeekTo);
        if (isSeekTo && mUserCommandReceiver != null) {
            try {
                mUserCommandReceiver.seekTo(progress);
            } catch (IllegalStateException e) {
            }
        }
        stopDelayHide();
        startDelayHide();
    }

    private void checkBufferView(int otherViewVISIBLE) {
        // Acts only for non-local video that is buffering. It hides the buffer layer when another
        // overlay (pause or drag indicator) becomes visible and shows it again when that overlay
        // goes away. Example: a pause passes VISIBLE, so the buffer layer is hidden.
        if (mPlayerInfo == null || !mPlayerInfo.getIsLocalFile()) {
            if (isVideoBuffer) {
                if (otherViewVISIBLE == View.VISIBLE) {
                    mBufferView.setVisibility(View.GONE);
                } else {
                    mBufferView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Play toggles go to onPlayChanged. The danmaku box writes isShowDanmu, syncs the settings
        // and notifies the receiver. Every change restarts the hide timer.
        switch (buttonView.getId()) {
            case R.id.player_play_button:
                onPlayChanged(isChecked);
                break;
            case R.id.player_danmaku_checkbox:
                Settings mySetting = (Settings) PreferencesManager
                    .getSettings();
                mySetting.isShowDanmu = isChecked;
                mySetting.sync();
                if (mPlayViewCallbackListener != null) {
                    mPlayViewCallbackListener.openDanmu(isChecked);
                }
                break;
            default:
                break;
        }
        stopDelayHide();
        startDelayHide();
    }

    private void onDanmuChanged(boolean isChecked) {
        // Shows the emoji input icon only while danmaku is on, and logs the open or close event.
        if (isChecked) {
            tag("player_big_danmu_open");
            mOpenInputImageView.setVisibility(View.VISIBLE);
        } else {
            tag("player_big_danmu_close");
            mOpenInputImageView.setVisibility(View.GONE);
        }
    }

    public void tag(String event) {
        // The event is forwarded only when the host Activity is a MovieDetailPlayActivity. In all
        // other cases it is dropped.
        if (mSimpleViewListener != null) {
            Activity activity = mSimpleViewListener.onGetActivity();
            if (activity != null && activity instanceof MovieDetailPlayActivity) {
                ((MovieDetailPlayActivity)activity).tag(event);
            }
        }
    }

    public boolean getIsOpenDanmu() {
        return mDanmuCheckbox.isChecked();
    }

    public void changePlayState(boolean isPlaying) {
        // If the state changes, onCheckedChanged fires, so the matching start or pause command
        // also reaches the receiver.
        mPlayerCheckBox.setChecked(isPlaying);
    }

    private void onPlayChanged(boolean isChecked) {
        // Checked means playing. Starting hides the pause image, lets the buffer layer return and
        // clears the paused-before-lock flag. Pausing hides the buffer layer.
        tag("player_big_play");
        if (isChecked) {
            mPauseImage.setVisibility(View.GONE);
            checkBufferView(View.GONE);
            mIsVideoPausedBeforeLock = false;
            if (mUserCommandReceiver != null) {
                mUserCommandReceiver.start();
            }
        } else {
            checkBufferView(View.VISIBLE);
            if (mUserCommandReceiver != null) {
                mUserCommandReceiver.pause();
            }
        }
    }

    private void startControlLight() {
        // System brightness is saved before the per-video level is applied, so stopControlLight
        // can undo the change. -1 means no per-video level is stored.
        initControlLight();
        int currentLight = LightnessControl.getVideoLightness(mContext);
        if (currentLight != -1) {
            LightnessControl.setLightness(mContext, currentLight);
            QihooLog.debug(CLASS_NAME, "startControlLight", "currentLight:" + currentLight);
        }
    }

    private void initControlLight() {
        // Auto brightness is turned off while a video plays, so manual drags are not overridden.
        // stopControlLight turns it back on.
        systemLightness = LightnessControl.getSystemLightness(mContext);
        mIsAutoBrightness = LightnessControl.isAutoBrightness(mContext);
        if (mIsAutoBrightness) {
            LightnessControl.stopAutoBrightness(mContext);
        }
        QihooLog.debug(CLASS_NAME, "initControlLight", "systemLightness:" + systemLightness + ", mIsAutoBrightness:"
                + mIsAutoBrightness);
    }

    /**
     * 停止Player的亮度控制
     */
    private void stopControlLight() {
        // Restores auto brightness if it was on before, then the saved level unless it is -1.
        if (mIsAutoBrightness) {
            LightnessControl.startAutoBrightness(mContext);
        }
        QihooLog.debug(CLASS_NAME, "stopControlLight", "currentLight:" + systemLightness);
        if (systemLightness > -1) {
            QihooLog.debug(CLASS_NAME, "stopControlLight", "setSystemLisghtness");
            LightnessControl.setSystemLisghtness(mContext, systemLightness);
        }
    }

    // 只能选择一个
    protected void mutexCheckBox(CheckBox checkbox) {
        // Example: with list [A, B], calling with B unchecks A and leaves B alone. Calling with C
        // unchecks A and B and appends C.
        boolean isExists = false;
        for (CheckBox check : mCheckBoxList) {
            if (check == checkbox) {
                isExists = true;
            } else {
                check.setChecked(false);
            }
        }
        if (!isExists) {
            mCheckBoxList.add(checkbox);
        }
    }

    /**
     * 更新seek的时间
     */
    private void updateProgressTextView(int pro) {
        // Builds "position/total" with the seek bar maximum as the total, for the horizontal-drag
        // preview.
        String progressInfo = DateUtil.formatVideoDuration(pro)
                + "/"
                + DateUtil
                    .formatVideoDuration(mProgressSeekBar.getMax());
        QihooLog.debug(CLASS_NAME, "updateProgressTextView", "mDragProgressTextView progressInfo = " + progressInfo);
        mDragProgressTextView.setText(progressInfo);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;
        // While locked, any touch redisplays the lock icon and returns false, so the event is not
        // consumed.
        if (isScreenLocked) {
            show();
            return false;
        }
        switch (v.getId()) {
            // These views have click listeners too, but here they light the pressed state on every
            // event and fire onClick themselves on ACTION_UP.
            case R.id.playerBackImage:
            case R.id.player_video_title:
            case R.id.live_source_view:
                pressTitle(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(v);
                }
                break;
            default:
                // All other views pass the touch to the gesture controller, and its result decides
                // whether the event is consumed.
                consumed = gestureController.onTouchEvent(event);
                break;
        }
        return consumed;
    }

    @Override
    public void onScrollBegin(GestureDetectorController.ScrollViewType type) {
        // All drag gestures are ignored while the seek bar is disabled, for example during
        // preparing or after showNoResource. The controls are hidden first so the indicator is not
        // covered.
        if (mProgressSeekBar.isEnabled()) {
            if (isShow()) {
                hide();
            }
            switch (type) {
                case VERTICAL_LEFT:
                    if (mControllEnabled) {
                        ControlViewUtils.setTextTopDrawables(mDragText, R.drawable.light, mContext);
                        // 改变图片
                        setDragImageVisibility(View.VISIBLE);
                        // Brightness is shown as a fraction of 255. Example: 128 shows as about
                        // 0.50.
                        changeDragText((float) mCurrentLight / 255);
                    }
                    break;
                case VERTICAL_RIGHT:
                    setDragImageVisibility(View.VISIBLE);
                    changeDragText(mVolumeHelper.getVolume());
                    break;
                case HORIZONTAL:
                    // Seeking is off in mState 1 and while loading. The target is reset so a drag
                    // that never moves does not seek.
                    if (mState != 1 && !isLoading) {
                        mDragProgressTextView.setVisibility(View.VISIBLE);
                        mScrollProgress = PROGRESS_INIT;
                    }
                    break;
            }
        }
    }

    @Override
    public void onScrollEnd(GestureDetectorController.ScrollViewType type, MotionEvent e) {
        // Hides both indicators. A horizontal target, if one was set, moves the thumb first and
        // then seeks the player there.
        if (mProgressSeekBar.isEnabled()) {
            setDragImageVisibility(View.GONE);
            mDragProgressTextView.setVisibility(View.GONE);
            if (mScrollProgress > PROGRESS_INIT) {
                setPlayProgressView(mScrollProgress, 0);
                updateProgress(mScrollProgress, true);
                mScrollProgress = PROGRESS_INIT;
            }
        }
    }

    @Override
    public void onSingleClick(MotionEvent e) {
        // A single tap toggles the controls.
        if (isShow()) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void onDoubleClick(MotionEvent e) {
        tag("player_big_doubleclick");
        // Toggling the checkbox fires onPlayChanged, which sends start or pause. It is skipped
        // while loading or while play control is disabled.
        if (mPlayerCheckBox.isEnabled() && !isLoading) {
            mPlayerCheckBox.setChecked(!mPlayerCheckBox.isChecked());
        }
    }

    private void setDragImageVisibility(int isVisible) {
        // The buffer layer is the inverse of the drag indicator whenever buffering is in progress.
        mDragText.setVisibility(isVisible);
        checkBufferView(isVisible);
    }

    @Override
    public void onScrollLeft(float distanceY, float moveY) {
        if (mProgressSeekBar.isEnabled()) {
            // Maps the drag onto 0–255 over the view height. Example: height 1080 and distanceY 20
            // give 20*255/1080 = 4. Steps that truncate to 0 are ignored, and the result is
            // clamped to 0–255. This needs mSimpleViewListener to be set.
            int seekY = (int)(distanceY * 255 / getHeight());
            if (Math.abs(seekY) >= 1) {
                mCurrentLight += seekY;
                mCurrentLight = Math.max(0, Math.min(255, mCurrentLight));
                LightnessControl.setAndSaveLightness(mSimpleViewListener.onGetActivity(), mCurrentLight);
                changeDragText((float) mCurrentLight / 255);
            }
        }
    }

    @Override
    public void onScrollRight(float distanceY, float moveY) {
        if (mProgressSeekBar.isEnabled()) {
            // A drag over 70% of the view height covers the full range. Example: height 1000 and
            // distanceY 70 add 0.1. The result is clamped to 0–1.
            float percent = mVolumeHelper.getVolume() + distanceY / (getHeight() * 0.7F);
            percent = Math.max(0, Math.min(1, percent));
            mVolumeHelper.setVolume(percent);
            changeDragText(percent);
        }

    }

    @Override
    public void onScrollHorizontal(float distanceX, float moveX) {
        if (mState != 1 && mProgressSeekBar.isEnabled() && !isLoading) {
            // A move across the full width equals 300000 units (5 minutes if progress is in
            // milliseconds), added to the current thumb position. Example: width 1920 and moveX
            // 960 add 150000. The result is clamped to 0–max, and only the preview updates until
            // onScrollEnd.
            int dProgress = (int)((moveX / getWidth()) * 300000.0F);

            int progress = dProgress + mProgressSeekBar.getProgress();
            progress = Math.max(0, Math.min(mProgressSeekBar.getMax(), progress));
            mScrollProgress = progress;
            updateProgressTextView(progress);
        }
    }

    private void changeDragText(float percent) {
        // ControlViewUtils turns the 0–1 fraction into the percentage text shown on the drag
        // indicator.
        String text = ControlViewUtils.changeDoubleToPercent(percent);
        QihooLog.debug(CLASS_NAME, "changeDragText", "mDragText percent = " + text);
        mDragText.setText(text);
    }

    protected void setQualityText() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the key. When unlocked, or for the volume and back keys, only
        // back with the right drawer open is swallowed, and it closes the drawer. When locked,
        // other keys such as menu are swallowed.
        boolean consumed = true;
        LogUtils.logInfo("onKeyDown", keyCode == KeyEvent.KEYCODE_BACK, isScreenLocked);
        if (!isScreenLocked || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawers();
            } else {
                consumed = false;
            }
        }
        return consumed;
    }

    /**
     * 设置播放器checkView
     * 
     * @param isCheck
     */
    private void setPlayerCheckView(boolean isCheck) {
        // Acts only on a real change. The checkbox is enabled first, and setChecked fires
        // onPlayChanged, which sends start or pause.
        if (isCheck != mPlayerCheckBox.isChecked()) {
            mPlayerCheckBox.setEnabled(true);
            mPlayerCheckBox.setChecked(isCheck);
        }
    }

    @Override
    public void show(int timeout) {
        // Earlier pending DELAY_SHOW messages are not removed, so several calls can each trigger a
        // show().
        mHandler.sendEmptyMessageDelayed(DELAY_SHOW, timeout);
    }

    private boolean hasBuyLayer() {
        // True when the host Activity's window contains a view with id buy_movie.
        return mSimpleViewListener.onGetActivity().findViewById(R.id.buy_movie) != null;
    }

    @Override
    public void show() {
        // Locked: everything is hidden, only the lock icon shows, and message 1 is rescheduled to
        // hide it after DELAY_HIDE_UNLOCK_TIME.
        if (isScreenLocked) {
            hide();
            mLockImageView.setVisibility(View.VISIBLE);
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, DELAY_HIDE_UNLOCK_TIME);
        } else {
            pressTitle(false);
            isShowWindowTitle(true);
            mTopView.setVisibility(View.VISIBLE);
            mUnLockImageView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mDrawerButton.setVisibility(View.GONE);
            // The user drawer can be swiped open only when the online list has users.
            mDrawerLayout.setDrawerLockMode(mOnlineAdapter.isEmpty() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                    : DrawerLayout.LOCK_MODE_UNLOCKED);
            // The buy tips prompt is hidden while the controls are up, and hide() shows it again.
            if (mBuyTipsPrompt.getVisibility() == View.VISIBLE) {
                mBuyTipsPrompt.setVisibility(View.INVISIBLE);
            }
            if (!mPlayerCheckBox.isChecked()) {

            } else {

            }
            startDelayHide();
            // Final bottom bar visibility: invisible in mode 0, visible otherwise. isShow() relies
            // on this.
            if (mState == 0) {
                mBottomView.setVisibility(View.INVISIBLE);
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }
            if (mIsVideoPausedBeforeLock) {
            }
            if (hasBuyLayer()) {

            }
        }
    }

    @Override
    public void hide() {
        // The popup is dismissed first so it does not float over the hidden controls.
        mPopListHelper.dismiss();
        isShowWindowTitle(false);
        mTopView.setVisibility(View.INVISIBLE);

        mUnLockImageView.setVisibility(View.INVISIBLE);
        mLockImageView.setVisibility(View.INVISIBLE);
        mDrawerButton.setVisibility(View.INVISIBLE);
        // An open drawer is left swipeable so it can still be closed by swiping.
        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        mBottomView.setVisibility(View.INVISIBLE);
        if (mBuyTipsPrompt.getVisibility() == View.INVISIBLE) {
            mBuyTipsPrompt.setVisibility(View.VISIBLE);
        }
        // Stops any quality hint, clears the mutex checkboxes and cancels the hide timer, since
        // the controls are already gone.
        setQualityCheckBoxAnimation(false, null);
        setListChecked(false);
        stopDelayHide();

        if (isScreenLocked) {
            // Remembers whether playback was paused when the lock took effect, then hides the
            // pause image and buy tips so only the video shows.
            mIsVideoPausedBeforeLock = mPauseImage.getVisibility() == View.VISIBLE ? true : false;
            mPauseImage.setVisibility(View.GONE);
            if (mBuyTipsPrompt.getVisibility() == View.VISIBLE) {
                mBuyTipsPrompt.setVisibility(View.INVISIBLE);
            }
        }

        // Takes focus so this view keeps receiving key events after the controls disappear.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * 设置缓冲的监听接口
     */
    @Override
    public void updateBuffering(int percent) {
        QihooLog.debug(CLASS_NAME, "updateBuffer", "percent = " + percent);
        // 100 or more ends the pass: hides the layer, cancels a pending quality hint and sets
        // lastBuffer to BUFFER_END.
        if (percent >= 100) {
            isVideoBuffer = false;
            hideBufferView();
            if (mHandler.hasMessages(TOAST_QUAITY_ANIMATION)) {
                mHandler.removeMessages(TOAST_QUAITY_ANIMATION);
            }
            lastBuffer = BUFFER_END;
        } else if (percent == 0) {
            lastBuffer = 0;
            isVideoBuffer = true;
            mBufferTextView.setText(R.string.video_loading);
            changeBufferViewText(0);
            showBufferView();
            if (isShowQuaityAnimation()) {
                if (!mHandler.hasMessages(TOAST_QUAITY_ANIMATION)) {
                    mHandler.sendEmptyMessageDelayed(TOAST_QUAITY_ANIMATION, DELAY_HIDE_TOAST_TIME);
                }
            }

        } else {
            isVideoBuffer = true;
            // lastBuffer only grows within a pass. Example: 40 followed by 30 still shows 40%.
            if (lastBuffer < percent) {
                lastBuffer = percent;
            }
            changeBufferViewText(percent);
            if (isShowQuaityAnimation()) {
                if (!mHandler.hasMessages(TOAST_QUAITY_ANIMATION)) {
                    mHandler.sendEmptyMessageDelayed(TOAST_QUAITY_ANIMATION, DELAY_HIDE_TOAST_TIME);
                }

            }
        }
    }

    public boolean isShowQuaityAnimation() {
        // True only when the hint has not yet been shown for this load and the video has more than
        // one website to choose from.
        return !isSendQuaityAnimation && mPlayerInfo != null && mPlayerInfo.getVideoWebSite() != null
                && mPlayerInfo.getVideoWebSite().getCount() > 1;
    }

    private void changeBufferViewText(int buffer) {
        // Any non-zero value shows lastBuffer, the pass maximum, rather than the argument itself.
        if (buffer == 0) {
            mBufferTextView.setText(mContext.getString(R.string.video_loading));
        } else {
            mBufferTextView.setText(mContext.getString(R.string.already_download) + "  " + lastBuffer + "%");
        }
    }

    /**
     * 设置所有view的enable
     * 
     * @param enabled
     */
    @Override
    public void setViewEnabled(boolean enabled) {
        // Enables or disables the play box and seek bar together. The disabled seek bar also turns
        // off every drag gesture.
        mPlayerCheckBox.setEnabled(enabled);
        mProgressSeekBar.setEnabled(enabled);
    }

    @Override
    public void release() {
        QihooLog.debug(CLASS_NAME, "release", "........");
        mVolumeHelper.release();
        // The popup is dismissed unless the hosting Activity is already finishing.
        if (mContext instanceof Activity && !((Activity)mContext).isFinishing()) {
            mPopListHelper.dismiss();
        }
    }

    @Override
    public void setDuration(int progress) {
        LogUtils.logInfo("setDuration", progress);
        // The seek bar maximum becomes the duration, so thumb positions and seek targets use the
        // same unit. A duration above 0 lets updatePlayProgress draw normal progress.
        this.mPlayDuration = progress;
        mProgressSeekBar.setMax(progress);
        // 获取视频时长
        String totalTime = DateUtil.formatVideoDuration(progress);
        mTotalPlayTimeText.setText(totalTime);
    }

    @Override
    public void updatePlayProgress(int progress, int bufferedPorgess) {
        // With a known duration, position and buffered position are both drawn. With no duration,
        // only mState 1 shows the position, without a buffered bar. A progress of 0 or less is
        // ignored.
        if (progress > 0 && mProgressSeekBar != null && mPlayDuration > 0) {
            setPlayProgressView(progress, bufferedPorgess);
        } else if (mState == 1 && progress > 0) {
            setLiveProgressView(progress);
        }
    }

    protected void setLiveProgressView(int progress) {
        // Skipped while the user drags the thumb.
        if (!mIsScrollingSeekbar) {
            mProgressSeekBar.setProgress(progress);
            mCurrentPlayTimeTextView.setText(DateUtil.formatVideoDuration(progress));
        }
    }

    /**
     * 设置播放的进度条
     * 
     * @param progress
     * @param bufferredPosition
     */
    protected void setPlayProgressView(int progress, int bufferredPosition) {
        // Skipped while the user drags the thumb, so the drag is not overwritten.
        if (!mIsScrollingSeekbar) {
            mProgressSeekBar.setProgress(progress);
            mProgressSeekBar.setSecondaryProgress(bufferredPosition);
            mCurrentPlayTimeTextView.setText(DateUtil.formatVideoDuration(progress));
        }
    }

    public void unlockScreen() {
        // Clears the lock and shows the controls after DELAY_SHOW_TIME. It does not call
        // mOnScreenLockedListener or change the drawer lock mode.
        if (isScreenLocked) {
            isScreenLocked = false;
            mLockImageView.setVisibility(GONE);
            if (mHandler.hasMessages(DELAY_SHOW)) {
                mHandler.removeMessages(DELAY_SHOW);
            }
            mHandler.sendEmptyMessageDelayed(DELAY_SHOW, DELAY_SHOW_TIME);
            Toast.makeText(mContext, mContext.getString(R.string.already_unlock_screen), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showResume() {
        // Marks the player as playing and applies the per-video brightness.
        setPlayerCheckView(true);
        startControlLight();
    }

    @Override
    public void showSuspend() {
        // Marks the player as paused, restores system brightness and hides the controls.
        setPlayerCheckView(false);
        stopControlLight();
        hide();
    }

    @Override
    public void showPreparing() {
        QihooLog.debug(CLASS_NAME, "showPreparing", "........");
        // Controls stay disabled until showPrepared, which also blocks every drag gesture. A
        // pending quality hint from the previous video is cancelled.
        setViewEnabled(false);
        mHandler.removeMessages(TOAST_QUAITY_ANIMATION);
        resetData();
        isLoading = true;
        showBufferView();
        setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        changeBufferViewText(0);
        if (mPlayerInfo != null) {
        }
        mPauseImage.setVisibility(GONE);
        mErrorView.setVisibility(View.GONE);
        mNoResourceView.setVisibility(View.GONE);
        // The listener is detached so forcing the box to checked sends no start command.
        mPlayerCheckBox.setOnCheckedChangeListener(null);
        mPlayerCheckBox.setChecked(true);
        mPlayerCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void showPrepared() {
        QihooLog.debug(CLASS_NAME, "showPrepared", "........");
        // Acts only after showPreparing, so a repeated call does not re-show the controls.
        if (isLoading) {
            setViewEnabled(true);
            isLoading = false;
            setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            hideBufferView();
            show();
        }
    }

    @Override
    public void showComplete() {
        // Unchecking fires onPlayChanged(false), which pauses. The end image stays until
        // onVideoStart.
        mPlayerCheckBox.setChecked(false);
        setPlayProgressView(0, 0);
        mOverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(Object obj) {
        // Without a network the retry page is shown. Otherwise the no-resource page appears and
        // the controls are disabled. Any pending quality hint is cancelled and the screen is
        // unlocked.
        isVideoBuffer = true;
        mBufferView.setVisibility(GONE);
        LogUtils.logInfo("showError");
        // 根据不同的报错情来显示不同的情况
        if (!NetWorkState.isNetworkAvailable(getContext())) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            showNoResource();
        }
        mHandler.removeMessages(TOAST_QUAITY_ANIMATION);
        unlockScreen();
    }

    @Override
    public void showReplayed() {
    }

    public void setOnlineUser(List<OnlineUserList.OnlineUser> list) {
        // Drawer swiping follows whether the new list has users.
        mOnlineAdapter.setDatas(list);
        mDrawerLayout.setDrawerLockMode(mOnlineAdapter.isEmpty() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void notifyOnlieData() {
        // Refreshes the user list after its data changed in place.
        mOnlineAdapter.notifyDataSetChanged();
    }

    public void setFollowChangeListener(MovieOnlineFullScreenAdapter.FollowChangeListener listener) {
        mOnlineAdapter.setFollowChangeListener(listener);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Opening the drawer hides the controls so they do not overlap it.
        hide();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Locks the drawer after it closes, so it cannot be swiped open until show() or
        // setOnlineUser unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onMessage(String flag, Object obj) {

    }

    @Override
    public void onVideoStart() {
        // Checking the box fires onPlayChanged(true), which also calls start on the receiver.
        if (!mPlayerCheckBox.isChecked()) {
            mPlayerCheckBox.setChecked(true);
        }
        mOverImage.setVisibility(View.GONE);
    }

    @Override
    public void onVideoPaused() {
        // Unchecking the box fires onPlayChanged(false), which also calls pause on the receiver.
        if (mPlayerCheckBox.isChecked()) {
            mPlayerCheckBox.setChecked(false);
        }
    }

    /**
     * Handles this view's delayed messages through SafeHandler, which passes the view into
     * handleMessage.
     */
    private static class PlayerHandler extends SafeHandler<PlayerLiveFullControlView> {

        public PlayerHandler(PlayerLiveFullControlView view) {
            super(view);
        }

        @Override
        protected void handleMessage(Message msg, PlayerLiveFullControlView playerFullControlView) {
            // Message 1 hides, DELAY_SHOW shows, and TOAST_QUAITY_ANIMATION shows the quality
            // hint. Other codes are ignored.
            switch (msg.what) {
                case TOAST_QUAITY_ANIMATION:
                    // 显示提示清晰度
                    playerFullControlView.toastSelectQuality();
                    break;
                case DELAY_SHOW:
                    playerFullControlView.show();
                    break;
                case 1:
                    playerFullControlView.hide();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onVolumeChanged(float percent) {
        // A volume of 0 or less counts as muted. The mute flag, the volume button background and
        // the drag indicator icon are all kept in step with it.
        if (percent <= 0) {
            mVolumeHelper.isMute = true;
            mVolumeView.setBackgroundResource(R.drawable.player_volume_close_selector);
            ControlViewUtils.setTextTopDrawables(mDragText, R.drawable.mute, mContext);
        } else {
            mVolumeHelper.isMute = false;
            mVolumeView.setBackgroundResource(R.drawable.player_volume_open_selector);
            ControlViewUtils.setTextTopDrawables(mDragText, R.drawable.nonmute, mContext);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is dismissed before the view leaves the window.
        mPopListHelper.dismiss();
        super.onDetachedFromWindow();
    }

    public void setQualities(List<String> qualities, final String currentQuality,
            final PopListAdapter.OnSelectedListener listener) {
        // The wrapped listener relabels the HD button and closes the popup before passing the
        // selection on. With fewer than two qualities the button is disabled.
        mQualityAdapter.setData(qualities);
        mQualityAdapter.setOnSelectedListener(new PopListAdapter.OnSelectedListener() {
            @Override
            public void onSelected(String text, int type) {
                mHDButton.setText(text);
                mPopListHelper.dismiss();
                if (listener != null) {
                    listener.onSelected(text, type);
                }
            }
        });
        mHDButton.setText(currentQuality);
        mHDButton.setEnabled(qualities != null && qualities.size() > 1);
    }

    public void setDownloadList(List<String> downloadList, final PopListAdapter.OnSelectedListener listener,
            boolean isDownloaded) {
        // Already downloaded: disabled and selected. Empty or null list: disabled. Otherwise
        // enabled.
        if (isDownloaded) {
            mDownloadButton.setEnabled(false);
            mDownloadButton.setSelected(true);
        } else if (downloadList == null || downloadList.size() == 0) {
            mDownloadButton.setEnabled(false);
            mDownloadButton.setSelected(false);
        } else {
            mDownloadButton.setEnabled(true);
            mDownloadButton.setSelected(false);
        }
        setPopListContent(mDownloadAdapter, downloadList, listener);
    }

    public void setShareList(List<String> shareList, final PopListAdapter.OnSelectedListener listener) {
        // Share is enabled only for a non-empty list.
        enableShare(shareList != null && shareList.size() > 0);
        setPopListContent(mShareAdapter, shareList, listener);
    }

    public void enableShare(boolean enable) {
        mShareButton.setEnabled(enable);
    }

    public void setPopListContent(PopListAdapter adapter, List<String> list,
            final PopListAdapter.OnSelectedListener listener) {
        // Wraps the caller's listener so the popup closes before it runs. A null listener only
        // closes the popup.
        adapter.setData(list);
        adapter.setOnSelectedListener(new PopListAdapter.OnSelectedListener() {
            @Override
            public void onSelected(String text, int type) {
                mPopListHelper.dismiss();
                if (listener != null) {
                    listener.onSelected(text, type);
                }
            }
        });
    }

    public void setFavor(boolean isFavor) {
        // Sets the favourite button only when its state differs.
        if (isFavor != mFavorCheckBox.isChecked()) {
            mFavorCheckBox.setChecked(isFavor);
        }
    }

    public void setLocalMode() {
        // Hides the network-only features and shrinks the error page to 0×0. If danmaku was on,
        // unchecking it goes through onCheckedChanged and stores isShowDanmu = false.
        mDanmuCheckbox.setVisibility(GONE);
        mDanmuCheckbox.setChecked(false);
        mFavorCheckBox.setVisibility(GONE);
        mDownloadButton.setVisibility(GONE);
        mShareButton.setVisibility(GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mErrorView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        mLiveSourceView.setVisibility(GONE);
        mHDButton.setVisibility(GONE);
        mSmallScreenButton.setVisibility(GONE);
    }

    public void setNetMode() {
        // Shows danmaku, favourite, download, HD and small-screen controls again. It does not
        // change the share button, source label or error page size.
        mDanmuCheckbox.setVisibility(VISIBLE);
        mFavorCheckBox.setVisibility(VISIBLE);
        mDownloadButton.setVisibility(VISIBLE);
        mDrawerLayout.setEnabled(true);
        mHDButton.setVisibility(VISIBLE);
        mSmallScreenButton.setVisibility(VISIBLE);
    }

    public void enableControl(boolean enable) {
        // Also updates the flag that gates the brightness indicator in onScrollBegin.
        mControllEnabled = enable;
        mProgressSeekBar.setEnabled(enable);
        mPlayerCheckBox.setEnabled(enable);
    }

    public void showNoResource() {
        // Replaces the retry page with the no-resource page. It disables playback, seeking, VR,
        // download and quality controls.
        mErrorView.setVisibility(GONE);
        mNoResourceView.setVisibility(VISIBLE);
        enableControl(false);
        mVRView.setEnabled(false);
        mDownloadButton.setEnabled(false);
        mHDButton.setEnabled(false);
    }

    public void setOnFavoriteChangedListener(OnFavoriteChangedListener listener) {
        this.mFavoriteChangedListener = listener;
    }

    /**
     * Receives the favourite button's add and remove events, passed on by AddSubscribe and
     * CancelSubscribe.
     */
    public interface OnFavoriteChangedListener {

        void onAddFavor(View view);

        void onRemoveFavor(View view);

    }

}
