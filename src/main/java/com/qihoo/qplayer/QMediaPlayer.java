/*
 * Wraps the ArcMediaPlayer engine in a MediaPlayer-style player whose lifecycle lives in mStates.
 * Public methods check that state and then forward to the engine through underscore helpers, which
 * do nothing while mArcMediaPlayer is null; otherwise they reject the call. Engine callbacks reach
 * the forwarder objects, which queue numbered events on mEventHandler through postEvent. The
 * protected methods prepared, completion, seekComplete and error move the state and call the app's
 * listeners. setDataSource takes Idle to Initialized. prepareAsync turns the source into JSON and
 * one URL and enters Preparing. A stream error may reopen that URL through reload, during which
 * start and pause are only recorded.
 */
package com.qihoo.qplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.qihoo.qplayer.source.VideoInfo;
import com.qihoo.qplayer.utils.AgreementUtil;
import com.qihoo.qplayer.utils.JsonUtil;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.LibraryLoader;
import com.qihoo.qplayer.utils.NetworkUtil;
import com.qihoo.qplayer.utils.QihooLog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QMediaPlayer {

    /**
     * Besides holding the current state in mStates, these values serve as mTargetStates, a request
     * made while preparing or reloading. stop and release during Preparing set Stopped or End, and
     * start and pause during a reload set Started or Paused. prepared, preparedError, seekComplete
     * and stopComplete act on that request later.
     */
    public enum States {
        Idle,
        Initialized,
        Preparing,
        Prepared,
        Started,
        Paused,
        Stopped,
        PlaybackCompleted,
        Error,
        End;
    }

    /**
     * Error types taken as the first argument of error(), together with the three below. error()
     * turns them into listener codes 1, 2 or 3; for types it does not know, it passes what and obj
     * straight through.
     */
    private static final int ERROR_LOCK_SURFACE = 3;
    private static final int ERROR_NETWORK_JITTER = 4;

    private static final String CLASS_NAME = "QMediaPlayer";
    public static final String SO_VERSION = "4.5.0";

    /**
     * Milliseconds between scheduling a position refresh and its delivery; both startRefersh and
     * positionChanged use it.
     */
    private static final int INTERVAL = 300;

    private static final int ERROR_REQUEST = 0;
    private static final int ERROR_STREAM = 1;
    private static final int ERROR_SURFACE = 2;

    /**
     * Event codes carried by postEvent messages. The forwarders post 1 to 5, 100, 200, 400, 1005,
     * 1006 and 1009.
     */
    private static final int MSG_MEDIA_STOP_COMPLETE = 1013;
    private static final int MEDIA_ERROR = 100;

    private static final int MEDIA_NOP = 0;
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_BUFFERING_UPDATE = 3;
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_TIMED_TEXT = 99;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_MESSAGE = 400;
    private static final int MEDIA_AUDIO_PAUSE = 1000;
    private static final int MEDIA_AUDIO_STOP = 1001;
    private static final int MEDIA_AUDIO_PLAY = 1002;
    private static final int MEDIA_AUDIO_FLUSH = 1003;
    private static final int MEDIA_AUDIO_OPEN = 1004;
    private static final int MEDIA_BUFFING_BEGIN = 1005;
    private static final int MEDIA_BUFFING_END = 1006;
    private static final int MEDIA_STREAM_END = 1007;
    private static final int MEDIA_STREAM_ERROR = 1009;
    private static final int MEDIA_SURFACE_ERROR = 1010;
    private static final int MEDIA_LOCK_SURFACE_ERROR = 1011;
    private static final int MSG_MEDIA_NETWORK_JITTER = 1012;
    protected ErrorListener mOnErrorListener;
    protected BufferingUpdateListener mOnBufferingUpdateListener;
    protected CompletionListener mOnCompletionListener;
    protected PreparedListener mOnPreparedListener;
    protected VideoSizeChangedListener mOnVideoSizeChangedListener;
    protected InfoListener mOnInfoListener;
    protected SeekCompleteListener mOnSeekCompleteListener;
    protected ProgressListener mOnPositionChangeListener;
    private final int SDK_VERSION = Build.VERSION.SDK_INT;
    /**
     * Engine position read right after the last seekTo was issued. While the engine still reports
     * exactly this value, getCurrentPosition returns mSeekMsec instead.
     */
    private int mSeekLastPos;
    /**
     * Position that PreparedForwarder seeks to once a reload has prepared. reset, a failed stream
     * error and the reload's prepare all set it back to 0.
     */
    int mCurrentMsec;
    /**
     * Target of the latest seekTo. getCurrentPosition reports it while seeking, and seekComplete
     * seeks to it again when mNeedSeekAgain is set.
     */
    private int mSeekMsec;
    /**
     * Index of the first segment to play; it is checked against the bounds of mSegments in
     * setDataSource and passed to AgreementUtil.generateSegmentJson.
     */
    private int mOffset;
    /**
     * Number of reloads since the last reload that prepared; error stops reloading once it reaches
     * 2.
     */
    int mReloadCount;
    /**
     * Set by reload and cleared by SeekCompleteForwarder, seekComplete, error and reset. While it
     * is set, start and pause only record mTargetStates, and PreparedForwarder seeks instead of
     * posting prepared.
     */
    boolean mReloading;
    /**
     * When set, seekComplete issues seekTo(mSeekMsec) again and does not notify for the current
     * completion; reset clears it.
     */
    private boolean mNeedSeekAgain;
    /**
     * Segment list from the array forms of setDataSource; internalPrepareAsync uses it only when
     * mPath is empty.
     */
    private String[] mSegments;
    protected String mPath;
    private Map<String, String> mHeaders;
    /**
     * Last holder accepted by setDisplay; _setDataSource and openForReload attach it again after
     * giving the engine a source.
     */
    private SurfaceHolder mSurfaceHolder = null;
    ArcMediaPlayer mArcMediaPlayer = null;
    /**
     * URL last handed to the engine by _setDataSource; reload reopens exactly this string.
     */
    private String mUrlString = null;
    /**
     * Engine callback adapters, one per callback type, each holding this player.
     * setArcMediaPlayerListener installs them on every engine that is set up or reloaded.
     */
    ArcMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new BufferingUpdateForwarder(this);
    ArcMediaPlayer.OnCompletionListener mCompletionListener = new CompletionForwarder(this);
    ArcMediaPlayer.OnInfoListener mInfoListener = new InfoForwarder(this);
    ArcMediaPlayer.OnPreparedListener mPreparedListener = new PreparedForwarder(this);
    ArcMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new SeekCompleteForwarder(this);
    ArcMediaPlayer.onMessageListener mMessageListener = new MessageForwarder(this);
    ArcMediaPlayer.OnErrorListener mErrorListener = new ErrorForwarder(this);
    ArcMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new VideoSizeForwarder(this);
    protected Context mContext;
    protected States mStates;
    protected States mTargetStates;
    /**
     * Track built by newAudioTrack. The audio helpers act on it only when it is present, and
     * release frees it.
     */
    private AudioTrack mAudio;
    /**
     * Per-instance number taken from staticCount and shown in log lines to tell players apart.
     */
    int mTag;

    private int mNativeContext = 0;

    /**
     * @param context your application context
     * @param enableOpenGL true : prefer openGL, false: use only software decord.
     * @deprecated use QMediaPlayer construct function {@link #QMediaPlayer(Context)}
     */
    @Deprecated
    public QMediaPlayer(Context context, boolean enableOpenGL) {
        this.mReloading = false;
        this.mAudio = null;
        this.mTag = 0;
        QihooLog.debug(CLASS_NAME, "QMediaPlayer", "enableOpenGL = " + enableOpenGL);
        if (LibUtils.initLibPaths(context, "")) {
            LibraryLoader.ensureLoaded();
        }

        this.mTag = staticCount++;
        QihooLog.debug(CLASS_NAME, "QMediaPlayer", " Tag =  " + this.mTag);
        this.createEventHandler();
        if (enableOpenGL) {
            if ("motorola".equals(Build.MANUFACTURER) || Build.MODEL.equals("X909")) {
                this._setParams("openGL", 0);
            } else {
                this._setParams("openGL", 1);
            }
        } else {
            this._setParams("openGL", 0);
        }

        QihooLog.debug(CLASS_NAME, "QMediaPlayer", "will call C setup .........");
        this.mContext = context.getApplicationContext();
        this._setup(new WeakReference<Object>(this));
        this.mStates = States.Idle;
        setSurfaceImageFormat(4);
    }

    public QMediaPlayer(Context context) {
        this.mReloading = false;
        this.mAudio = null;
        this.mTag = 0;
        QihooLog.debug(CLASS_NAME, "QMediaPlayer", "......");
        // Libraries are loaded only when LibUtils.initLibPaths reports success; otherwise
        // construction continues without that step.
        if (LibUtils.initLibPaths(context, "")) {
            LibraryLoader.ensureLoaded();
        }

        // Post-increment, so the first player built gets tag 0 and the next gets 1.
        this.mTag = staticCount++;
        QihooLog.debug(CLASS_NAME, "QMediaPlayer", " Tag = " + this.mTag);
        // The handler exists before _setup installs the forwarders, so postEvent has somewhere to
        // queue engine callbacks; without a handler it drops them.
        this.createEventHandler();
        if ("motorola".equals(Build.MANUFACTURER) || Build.MODEL.equals("X909")) {
            this._setParams("openGL", 0);
        } else {
            this._setParams("openGL", 1);
        }

        QihooLog.debug(CLASS_NAME, "QMediaPlayer", "will call C setup ......... Tag = " + this.mTag);
        // Must come before _setup, which reads mContext to build the engine's config file path.
        mContext = context.getApplicationContext();
        _setup(new WeakReference<QMediaPlayer>(this));
        mStates = States.Idle;
        // The format is static, so each new player sets it back to 4 for every instance.
        setSurfaceImageFormat(4);
    }

    /**
     * Creates a player without setting up the underlying media player.
     *
     * @param context
     * @param bool    unused
     * @deprecated use QMediaPlayer construct function {@link #QMediaPlayer(Context)}
     */
    @Deprecated
    public QMediaPlayer(Context context, Object bool) {

        this.mReloading = false;
        this.mAudio = null;
        this.mTag = 0;
        this.mTag = staticCount++;
        QihooLog.debug(CLASS_NAME, "QMediaPlayer", " Tag =  " + this.mTag);

        this.createEventHandler();
        this.mContext = context.getApplicationContext();
        mStates = States.Idle;
        setSurfaceImageFormat(4);
    }

    /**
     * input JSON String, return video info.
     *
     * @param path input json string
     * @return video info, or null
     */
    public static VideoInfo getVideoInfo(String path) {
        QihooLog.debug(CLASS_NAME, "getVideoInfo", "path = " + path);

        VideoInfo videoInfo = null;
        String videoInfoStr = "";
        try {
            // A string result is read as JSON with optInt and optString, so a missing duration
            // gives 0 and a missing fileformat gives an empty string. A parse failure logs the raw
            // string and returns null, as does any other exception.
            videoInfoStr = _getVideoInfo(path, "");
            if (videoInfoStr != null) {
                JSONObject jsonObj = new JSONObject(videoInfoStr);
                int duration = jsonObj.optInt("duration");
                String fileformat = jsonObj.optString("fileformat");
                videoInfo = new VideoInfo(duration, fileformat);
            } else {
                QihooLog.info(CLASS_NAME, "getVideoInfo", "native _getVideoInfo return null ");
                videoInfo = null;
            }
        } catch (JSONException e) {
            videoInfoStr = "videoInfoStr = " + videoInfoStr;
            QihooLog.errorException(CLASS_NAME, "getVideoInfo", videoInfoStr, e);
        } catch (Exception e) {
            QihooLog.debugException(CLASS_NAME, "getVideoInfo", e);
        }

        return videoInfo;
    }

    static {
        staticCount = 0;
        mSurfaceImageFormat = 0;
    }

    /**
     * True from seekTo until seekComplete, error or reset; while it holds, getCurrentPosition
     * returns mSeekMsec.
     */
    private boolean mIsSeeking = false;

    private static int staticCount;

    /**
     * Message for the refresh timer. Its value of -1 keeps it apart from the positive event codes,
     * so removeMessages on it leaves queued events alone.
     */
    private static final int MSG_REFERENCE_POSITION = -1;

    /**
     * Shared by all players: set in the static block and overwritten by each constructor and by
     * setSurfaceImageFormat.
     */
    private static int mSurfaceImageFormat;

    private void _audioTrackReady(AudioTrack track) {

    }

    private void _cleanSurface() {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.setDisplay(null);
        }
    }

    private void _detachSurface() {
        if (this.mArcMediaPlayer != null) {
            try {
                // Same as _cleanSurface, except that any exception from the engine is printed and
                // swallowed.
                this.mArcMediaPlayer.setDisplay(null);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the engine's buffering percentage rather than a position, so getBufferredPosition
     * and the bufferedPos sent to onProgress are percentages. It returns 0 when there is no
     * engine.
     */
    private int _getBufferredPosition() {
        return (this.mArcMediaPlayer == null) ? 0 : this.mArcMediaPlayer.getCurrentBufferingPercent();
    }

    /**
     * This getter and its neighbours return 0, or false, while no engine exists, for example on a
     * player made with the Context-and-Object constructor.
     */
    private int _getCurrentPosition() {
        return (this.mArcMediaPlayer == null) ? 0 : this.mArcMediaPlayer.getCurrentPosition();
    }

    private int _getDuration() {
        return (this.mArcMediaPlayer == null) ? 0 : this.mArcMediaPlayer.getDuration();
    }

    private int _getVideoHeight() {
        return (this.mArcMediaPlayer == null) ? 0 : this.mArcMediaPlayer.getVideoHeight();
    }

    protected static String _getVideoInfo(String path, String optionJsonStr) {
        return null;
    }

    private int _getVideoWidth() {
        return (this.mArcMediaPlayer == null) ? 0 : this.mArcMediaPlayer.getVideoWidth();
    }

    private static final int _init(String libPath, String cachePath, String logName, int sdkVersion) {
        return 0;
    }

    private boolean _isUseHardware() {
        return (this.mArcMediaPlayer == null) ? false : this.mArcMediaPlayer.isHardware();
    }

    private void _pause() {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.pause();
        }
    }

    /**
     * option is ignored and 1 is returned. Preparation finishes asynchronously and is reported
     * through PreparedForwarder.
     */
    protected int _prepareAsync(int option) {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.prepareAsync();
        }
        return 1;
    }

    private void _release() {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.release();
        }
    }

    private void _seekTo(int msec) {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.seekTo(msec);
        }
    }

    /**
     * set data source from remote or local path <br/>
     *
     * @param path
     * @param headers
     * @param datas
     */
    private void _setDataSource(String path, String[] headers, String[] datas) {
        // A null or empty path returns at once, leaving mUrlString and the engine's source as they
        // were.
        if (path == null || path.length() == 0) {
            return;
        }

        try {
            // Saved before the engine call, so reload reopens the same URL even if this
            // setDataSource throws.
            mUrlString = path;
            Log.e("play url:", mUrlString);
            mArcMediaPlayer.setDataSource(mUrlString, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Attaches the saved holder after every source change, whether or not setDataSource
        // succeeded.
        mArcMediaPlayer.setDisplay(mSurfaceHolder);
    }

    private void _setMaxCacheSize(long maxCachesize) {

    }

    /**
     * key is not used: every call sets the engine's hardware mode to value == 1. Nothing happens
     * while the engine is null.
     */
    private void _setParams(String key, int value) {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.setHardwareMode(value == 1);
        }
    }

    private void _setSurface(Surface surface) {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.setSurface(surface);
        }
    }

    private void _setVideoDisplay(SurfaceHolder surface) {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.setDisplay(surface);
        }
    }

    private void _start() {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.start();
        }
    }

    private void _stop() {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.stop();
        }
    }

    /**
     * Stops and flushes the track, then restores its play state: it plays when Started, pauses
     * when Paused, and stays stopped in any other state.
     */
    final void audioFlush() {
        QihooLog.debug(CLASS_NAME, "audioFlush", "audioFlush......... Tag = " + this.mTag);
        if (this.mAudio != null) {
            this.mAudio.stop();
            this.mAudio.flush();
            if (this.mStates == States.Started) {
                this.mAudio.play();
            } else if (this.mStates == States.Paused) {
                this.mAudio.pause();
            }
        }
    }

    private void audioPause() {
        QihooLog.debug(CLASS_NAME, "audioPause", "audioPause......... Tag = " + this.mTag);
        if (this.mAudio != null) {
            // Stopping and flushing before pausing drops the audio still queued in the track, so
            // resuming starts from fresh data.
            this.mAudio.stop();
            this.mAudio.flush();
            this.mAudio.pause();
        }
    }

    private void audioPlay() {
        QihooLog.debug(CLASS_NAME, "audioPlay", "audioPlay......... Tag = " + this.mTag);
        if (this.mAudio != null) {
            this.mAudio.play();
        }
    }

    private void audioStop() {
        QihooLog.debug(CLASS_NAME, "audioStop", "audioStop......... Tag = " + this.mTag);
        if (this.mAudio != null) {
            this.mAudio.stop();
            this.mAudio.flush();
        }
    }

    EventHandler mEventHandler;

    /**
     * 创建事件处理器
     */
    private void createEventHandler() {
        // Prefers the calling thread's Looper, so events are handled on the thread that built the
        // player, and falls back to the main Looper. With neither, mEventHandler is null and
        // postEvent, startRefersh and stopRefersh do nothing.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            QihooLog.debug(CLASS_NAME, "createEventHandler", "Use current Thread Looper... Tag = " + this.mTag);
            this.mEventHandler = new EventHandler(this, looper, this);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                QihooLog.debug(CLASS_NAME, "createEventHandler", "Use Main Thread Looper... Tag = " + this.mTag);
                this.mEventHandler = new EventHandler(this, looper, this);
            } else {
                QihooLog.error(CLASS_NAME, "createEventHandler", "create mEventHandler from null Tag = " + this.mTag);
                this.mEventHandler = null;
            }
        }
    }

    /**
     * device surface image format
     *
     * @return
     */
    @SuppressWarnings("UnusedDeclaration")
    public static int getSurfaceImageFormat() {
        QihooLog.debug(CLASS_NAME, "getSurfaceImageFormat", "mSurfaceImageFormat = " + mSurfaceImageFormat);
        return mSurfaceImageFormat;
    }

    public static boolean isSupport() {
        return LibUtils.isArmV6OrLater();
    }

    final AudioTrack newAudioTrack(int rate, int channels) {
        QihooLog.debug(CLASS_NAME, "newAudioTrack", "rate = " + rate + ", channels = " + channels + " Tag = " + this.mTag);
        try {
            // Only one track per player: any previous track is stopped and released before a new
            // one is built.
            if (this.mAudio != null) {
                mAudio.stop();
                mAudio.release();
                mAudio = null;
            }
            // The count becomes a channel mask: 1 gives mono and any other value gives stereo.
            if (channels == 1) {
                channels = AudioFormat.CHANNEL_OUT_MONO;
            } else {
                channels = AudioFormat.CHANNEL_OUT_STEREO;
            }
            // Twice the platform minimum for these settings; for example, a minimum of 3528 bytes
            // gives 7056. A negative error result doubles to a negative size, the AudioTrack
            // constructor then throws, and the fallback below is used.
            int MinBufferSize = 2 * AudioTrack.getMinBufferSize(rate, channels, 2);
            QihooLog.debug(CLASS_NAME, "newAudioTrack", "MinBufferSize = " + MinBufferSize);
            mAudio = new AudioTrack(3, rate, channels, 2, MinBufferSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback at 44100 Hz with a buffer size of 0. It sits outside the try, so an
            // exception from it reaches the caller. If the failure came before the mask was set,
            // channels is still the raw count.
            mAudio = new AudioTrack(3, 44100, channels, 2, 0, AudioTrack.MODE_STREAM);
        }

        this._audioTrackReady(mAudio);

        return mAudio;
    }

    /**
     * Needs mContext to be set. Builds a fresh engine, points it at MV3Plugin.ini in the app's
     * files directory, resets it and installs the forwarders, so callbacks from this engine go to
     * this player.
     */
    @SuppressWarnings("JniMissingFunction")
    protected void _setup(Object weak_this) {
        mArcMediaPlayer = new ArcMediaPlayer();
        String mConfig_Location = mContext.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini";
        mArcMediaPlayer.setConfigFile(mContext, mConfig_Location);
        mArcMediaPlayer.reset();

        setArcMediaPlayerListener();
    }

    /**
     * Called by _setup and openForReload right after the engine's reset, so each engine they
     * configure reports to this player's forwarders.
     */
    private void setArcMediaPlayerListener() {
        mArcMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mArcMediaPlayer.setOnCompletionListener(mCompletionListener);
        mArcMediaPlayer.setOnPreparedListener(mPreparedListener);
        mArcMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
        mArcMediaPlayer.setOnInfoListener(mInfoListener);
        mArcMediaPlayer.setOnErrorListener(mErrorListener);
        mArcMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mArcMediaPlayer.setOnMessageListener(mMessageListener);
    }

    /**
     * Reuses the current engine if there is one, reconfigures and resets it, and reinstalls the
     * forwarders. It then reopens urlString with the saved display and starts preparing.
     * PreparedForwarder sees mReloading and seeks instead of posting prepared.
     */
    private void openForReload(String urlString) {
        if (mArcMediaPlayer == null) {
            mArcMediaPlayer = new ArcMediaPlayer();
        }
        String mConfig_Location = mContext.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini";
        mArcMediaPlayer.setConfigFile(mContext, mConfig_Location);
        mArcMediaPlayer.reset();

        setArcMediaPlayerListener();

        try {
            mArcMediaPlayer.setDataSource(urlString, null);
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        mArcMediaPlayer.setDisplay(mSurfaceHolder);

        mArcMediaPlayer.prepareAsync();

    }

    @SuppressWarnings("rawtypes")
    protected void _setUserInfo(HashMap<Integer, String> hashMap) {
        // Each map key is passed to the engine as the info id and its value as the string. Entries
        // are skipped when there is no engine, and a null key throws NullPointerException when
        // unboxed.
        Iterator iter = hashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int val = ((Integer) entry.getKey()).intValue();
            String key = (String) entry.getValue();
            if (this.mArcMediaPlayer != null) {
                this.mArcMediaPlayer.setUserInfo(val, key);
            }
        }
    }

    protected void _setUserInfo(String wifiMac) {
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.setUserInfo(16777253, wifiMac);
        }
    }

    @SuppressWarnings("unused")
    protected void setEncryptKey(byte[] key) {
    }

    protected void bufferingUpdate(int time, int info) {
        QihooLog.debug(CLASS_NAME, "bufferingUpdate", "percent = " + time + ", bufferSize = " + info + " Tag = " + this.mTag);

        // Updates are dropped once the player is in Error. time goes to the listener, and info is
        // only logged.
        if (this.mStates == States.Error) {
            return;
        }

        if (this.mOnBufferingUpdateListener != null) {
            this.mOnBufferingUpdateListener.onBufferingUpdate(this, time);
        }
    }

    /**
     * Clears the display surface of the underlying player.
     */
    public void cleanSurface() {
        this._cleanSurface();
    }

    /**
     * for play complete
     */
    protected void completion() {
        QihooLog.debug(CLASS_NAME, "completion", "completion....... Tag = " + this.mTag);

        // Only a Started player completes. The state is set to PlaybackCompleted and stop() then
        // moves it on to Stopped, so the listener already sees Stopped. Playing again needs
        // prepareAsync before start.
        if (this.mStates == States.Started) {

            this.mStates = States.PlaybackCompleted;

            this.stop();
            this.stopRefersh();

            if (this.mOnCompletionListener != null) {
                this.mOnCompletionListener.onCompletion(this);
            }

        }

    }

    /**
     * Detaches the display surface from the underlying player.
     */
    public void detachDisplay() {
        QihooLog.debug(CLASS_NAME, "detachDisplay", "....... Tag = " + this.mTag);
        QihooLog.debug(CLASS_NAME, "detachDisplay", "will call C _detachSurface  Tag = " + this.mTag);
        this._detachSurface();
    }

    public void enableHardDecode(boolean enable) {
        QihooLog.debug(CLASS_NAME, "enableHardDecode", "...........");
        if (enable) {
            // One manufacturer and model pair always gets 0, whatever enable says.
            if ("samsung".equals(Build.MANUFACTURER) && Build.MODEL.equals("SM-G9008V")) {
                this._setParams("hardware", 0);
            } else {
                this._setParams("hardware", 1);
            }
        } else {
            this._setParams("hardware", 0);
        }

    }

    protected void enableOpenGL(boolean enable) {
        QihooLog.debug(CLASS_NAME, "enableOpenGL", "...........");
        // _setParams ignores the key, so this sets the same engine hardware mode as
        // enableHardDecode. One manufacturer and one model are forced to 0.
        if (enable) {
            if ("motorola".equals(Build.MANUFACTURER) || Build.MODEL.equals("X909")) {
                this._setParams("openGL", 0);
            } else {
                this._setParams("openGL", 1);
            }
        } else {
            this._setParams("openGL", 0);
        }

    }

    /**
     * @param errorType {@code 0} ERROR_REQUEST<br/>
     *                  {@code 1} ERROR_STREAM<br/>
     *                  {@code 2} ERROR_SURFACE<br/>
     *                  {@code 3} ERROR_LOCK_SURFACE<br/>
     */
    protected void error(int errorType, int what, Object obj) {
        QihooLog.debug(CLASS_NAME, "error", "what = " + errorType + ", extra = " + what + ", obj = " + obj + " Tag = " + this.mTag);

        // Any error ends a pending seek, so getCurrentPosition reads the engine again.
        this.mIsSeeking = false;

        // Cleared before the switch, so the ERROR_STREAM branch below sees mReloading as false and
        // decides between reloading and giving up on mReloadCount alone.
        if (this.mReloading) {
            this.mReloading = false;
        }

        // Stream and network-jitter errors keep the current state, so their branches can first
        // reload or check the network. Other types stop and enter Error unless the player is
        // already Stopped. In End, stop() throws, so those types throw IllegalStateException after
        // release.
        if (this.mStates != States.Stopped && errorType != ERROR_STREAM && errorType != ERROR_NETWORK_JITTER) {
            this.stop();
            this.mStates = States.Error;
        }

        switch (errorType) {
            case ERROR_STREAM:
                QihooLog.debug(CLASS_NAME, "error", "ERROR_STREAM....");
                // With the network up, the first two stream errors reload. Count 0 reloads and
                // becomes 1, and count 1 reloads and becomes 2. A third error with count 2 stops
                // with code 2, unless a reload prepared in between and reset the count. With no
                // network, or when already in Error, it stops at once with code 2.
                if (this.mStates != States.Error && NetworkUtil.isNetworkAvailable(this.mContext)) {
                    if (this.mReloading || this.mReloadCount >= 2) {
                        this.stop();
                        this.mStates = States.Error;
                        this.mCurrentMsec = 0;
                        this.mReloadCount = 0;
                        this.stopRefersh();
                        if (this.mOnErrorListener != null) {
                            this.mOnErrorListener.onError(this, 2, 0);
                        }
                    } else {
                        this.reload();
                    }
                } else {
                    this.stop();
                    this.mStates = States.Error;
                    this.mCurrentMsec = 0;
                    this.stopRefersh();
                    if (this.mOnErrorListener != null) {
                        this.mOnErrorListener.onError(this, 2, 0);
                    }
                }
                return;

            case ERROR_SURFACE:
                // Surface and lock-surface errors were already moved to Error above, unless the
                // player was Stopped, and both report code 3.
                QihooLog.debug(CLASS_NAME, "error", "ERROR_SURFACE....");
                this.stopRefersh();
                if (this.mOnErrorListener != null) {
                    this.mOnErrorListener.onError(this, 3, 0);
                }
                return;

            case ERROR_LOCK_SURFACE:
                QihooLog.debug(CLASS_NAME, "error", "ERROR_LOCK_SURFACE....");
                this.stopRefersh();
                if (mOnErrorListener != null) {
                    this.mOnErrorListener.onError(this, 3, 0);
                }
                return;

            case ERROR_NETWORK_JITTER:
                QihooLog.debug(CLASS_NAME, "error", "ERROR_NETWORK_JITTER....");
                // Jitter is ignored while the network is reported available; only when there is no
                // network does playback stop with code 2.
                if (this.mStates != States.Error && !NetworkUtil.isNetworkAvailable(this.mContext)) {
                    this.stop();
                    this.stopRefersh();
                    this.mStates = States.Error;
                    QihooLog.debug(CLASS_NAME, "error", "network error.");
                    if (this.mOnErrorListener != null) {
                        this.mOnErrorListener.onError(this, 2, 0);
                    }
                }
                return;

            case ERROR_REQUEST:
                QihooLog.debug(CLASS_NAME, "error", "ERROR_REQUEST....");
                this.stopRefersh();
                // Reports 1 when the network is up and 2 when it is down; the state was already
                // set to Error above unless the player was Stopped.
                if (NetworkUtil.isNetworkAvailable(this.mContext)) {
                    if (this.mOnErrorListener != null) {
                        this.mOnErrorListener.onError(this, 1, 0);
                    }
                } else if (this.mOnErrorListener != null) {
                    this.mOnErrorListener.onError(this, 2, 0);
                }
                return;

            default:
                // Types not listed hand what and obj to the listener unchanged, after the move
                // into Error above.
                QihooLog.debug(CLASS_NAME, "error", "default....");
                this.stopRefersh();
                if (this.mOnErrorListener != null) {
                    this.mOnErrorListener.onError(this, what, obj);
                }
                return;
        }

    }

    public int getBufferredPosition() {
        return _getBufferredPosition();
    }

    /**
     * While seeking, or while the player still reports the position from before the seek,
     * the requested seek position is returned.
     *
     * @return
     */
    public int getCurrentPosition() {
        if (this.mIsSeeking) {
            return this.mSeekMsec;
        }

        int temp = _getCurrentPosition();
        // Example: seekTo(60000) issued at 10000 stores mSeekLastPos = 10000. After the seek
        // completes, 60000 is returned until the engine reports anything other than 10000. It is
        // also returned at any later moment when the engine reports exactly 10000.
        if (temp == this.mSeekLastPos) {
            return this.mSeekMsec;
        }
        return temp;

    }

    public int getDuration() {
        QihooLog.debug(CLASS_NAME, "getDuration", "....... Tag = " + this.mTag);
        return this._getDuration();
    }

    /**
     * get current state
     *
     * @return States
     */
    public States getState() {
        return mStates;
    }

    public int getVideoHeight() {
        QihooLog.debug(CLASS_NAME, "getVideoHeight", ".............");
        return this._getVideoHeight();
    }

    public int getVideoWidth() {
        QihooLog.debug(CLASS_NAME, "getVideoWidth", ".............");
        return this._getVideoWidth();
    }

    protected void internalSetDataSource(String jsonStr) {
        QihooLog.debug(CLASS_NAME, "internalSetDataSource", "path = " + jsonStr + " Tag = " + this.mTag);
        // Only the first track's URL reaches the engine, through _setDataSource.
        String url = JsonUtil.parseVideoInfo(jsonStr).getTracks().get(0).getUrl();
        _setDataSource(url, null, null);
    }

    /**
     * 检测硬解是否开启 <br/>
     *
     * @return
     */
    public boolean isHardDecoding() {
        QihooLog.debug(CLASS_NAME, "isHardDecoding", "...........");
        boolean useHW = this._isUseHardware();
        QihooLog.debug(CLASS_NAME, "isHardDecoding", "isUseHardWare = " + useHW);
        return useHW;
    }

    public boolean isPlaying() {
        // Reads mStates only and does not query the engine. The Started state set by
        // SeekCompleteForwarder after a reload counts as playing.
        return this.mStates == States.Started;
    }

    public void pause() {
        QihooLog.debug(CLASS_NAME, "pause", "pause............ Tag = " + this.mTag);
        // During a reload the request is only recorded; the state and the engine stay as they are.
        if (this.mReloading) {
            this.mTargetStates = States.Paused;
            return;
        }

        if (this.mStates == States.Started) {

            this._pause();
            this.audioPause();
            this.stopRefersh();
            this.mStates = States.Paused;
        } else {
            // A second pause while Paused is a logged no-op; any other state throws.
            if (this.mStates != States.Paused) {
                QihooLog.debugException(CLASS_NAME, "pause Tag = " + this.mTag, new IllegalStateException(this.mStates.toString()));
                throw new IllegalStateException(this.mStates.toString());
            }
            QihooLog.debug(CLASS_NAME, "pause", "already pause");
        }
    }

    protected void positionChanged() {
        int pos = this.getCurrentPosition();
        int bufferedPos = this.getBufferredPosition();

        // Each call schedules the next MSG_REFERENCE_POSITION 300 ms ahead before notifying. This
        // keeps the refresh going until stopRefersh removes the pending message.
        this.startRefersh();

        if (this.mOnPositionChangeListener != null) {
            this.mOnPositionChangeListener.onProgress(this, pos, bufferedPos);
        }
    }

    /**
     * you can setDataSource and after prepare
     *
     * @exception IllegalArgumentException throws
     */
    public void prepareAsync() {
        QihooLog.debug(CLASS_NAME, "prepareAsync", "...... Tag = " + this.mTag);
        QihooLog.debug(CLASS_NAME, "prepareAsync", "mPath = " + this.mPath + ", mSegments = " + this.mSegments + " Tag = " + this.mTag);

        // A stop deferred while Preparing makes this a silent no-op until reset or stopComplete
        // sets mTargetStates back to Idle.
        if (this.mTargetStates == States.Stopped) {
            return;
        }

        // Needs a path or segments from setDataSource; with neither, it throws before any state
        // change.
        if (TextUtils.isEmpty(this.mPath) && this.mSegments == null) {
            IllegalArgumentException exception = new IllegalArgumentException("source path illegalArgument");
            QihooLog.debugException(CLASS_NAME, "prepareAsync  Tag = " + this.mTag, exception);
            throw exception;
        }

        this.internalPrepareAsync();
    }

    protected void prepared() {
        QihooLog.debug(CLASS_NAME, "prepared", "prepared....... mStates = " + this.mStates + " Tag = " + this.mTag);
        // A stop requested while preparing is applied now. The state becomes Prepared so that
        // stop() accepts it and ends in Stopped, rather than deferring again. mTargetStates stays
        // Stopped.
        if (this.mTargetStates == States.Stopped) {
            QihooLog.debug(CLASS_NAME, "prepared", "mTargetStates == States.Stopped Tag = " + this.mTag);
            this.mStates = States.Prepared;
            this.stop();

        } else if (this.mTargetStates == States.End) {
            // A release requested while preparing completes here. The target is reset to Idle,
            // then the player is stopped, fully released (the state is no longer Preparing) and
            // removed from MediaPlayerCachePool.
            QihooLog.debug(CLASS_NAME, "prepared", "mTargetStates == States.End Tag = " + this.mTag);
            this.mStates = States.Prepared;
            this.mTargetStates = States.Idle;

            this.stop();
            this.release();

            MediaPlayerCachePool.removeMediaPlayer(this);

        } else if (this.mStates == States.Preparing) {

            // Only Preparing advances to Prepared; a prepared event in any other state, with no
            // pending target, changes nothing.
            this.mStates = States.Prepared;
            if (this.mOnPreparedListener != null) {
                QihooLog.debug(CLASS_NAME, "prepared", "mOnPreparedListener != null.................. Tag = " + this.mTag);
                this.mOnPreparedListener.onPrepared(this);
            } else {
                QihooLog.debug(CLASS_NAME, "prepared", "mOnPreparedListener == null.................. Tag = " + this.mTag);

            }
        }
    }

    /**
     * recycle resource, set your player state to end, then player can't used anymore.
     */
    public void release() {
        QihooLog.debug(CLASS_NAME, "release", "begin........... Tag = " + this.mTag);
        this.stopRefersh();

        // Releasing while Preparing is deferred: the target becomes End and the player is parked
        // in MediaPlayerCachePool until prepared or preparedError finishes the release.
        if (this.mStates == States.Preparing) {
            this.mTargetStates = States.End;
            QihooLog.debug(CLASS_NAME, "release", "will put mediaPlayer to pool. ");
            MediaPlayerCachePool.putMediaPlayer(this);
        } else {
            this.mStates = States.End;
            QihooLog.debug(CLASS_NAME, "release", "will call C _release");

            this._release();
            // Drops queued events and the refresh timer, so nothing still pending is handled after
            // release.
            mEventHandler.removeCallbacksAndMessages(null);
            if (this.mAudio != null) {
                this.mAudio.release();
                this.mAudio = null;
            }
        }

        // These listeners are cleared in both branches, so a deferred release later completes
        // without calling into the app.
        this.mOnSeekCompleteListener = null;
        mOnErrorListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnPreparedListener = null;
        mOnVideoSizeChangedListener = null;
        this.mOnInfoListener = null;

        QihooLog.debug(CLASS_NAME, "release", "end........... Tag = " + this.mTag);
    }

    /**
     * reset all inner data
     */
    public void reset() {
        QihooLog.debug(CLASS_NAME, "reset", "reset begin ........... Tag = " + this.mTag);

        stopRefersh();

        // The engine reset is skipped when there is no engine. The audio track, listeners,
        // display, mHeaders and mReloadCount are kept, so a later setDataSource without headers
        // reuses the earlier ones.
        if (mArcMediaPlayer != null) {
            mArcMediaPlayer.reset();
        }

        this.mStates = States.Idle;
        // A stop deferred during Preparing ends with the reset, so the next prepareAsync is not
        // blocked by it.
        this.mTargetStates = States.Idle;

        this.mIsSeeking = false;
        this.mReloading = false;
        this.mNeedSeekAgain = false;

        this.mSeekMsec = 0;
        this.mSeekLastPos = 0;
        this.mCurrentMsec = 0;

        // Both sources are cleared, so prepareAsync throws until setDataSource is called again.
        this.mPath = "";
        this.mSegments = null;

        QihooLog.debug(CLASS_NAME, "reset", "reset end ........... Tag = " + this.mTag);

    }

    protected void seekComplete() {
        QihooLog.debug(CLASS_NAME, "seekComplete", "seekComplete....... Tag = " + this.mTag);

        // Cleared first so that getCurrentPosition reads the engine again, subject to the
        // mSeekLastPos check.
        this.mIsSeeking = false;

        // A queued follow-up seek replaces this completion; the listener hears only the completion
        // of that later seek.
        if (this.mNeedSeekAgain) {
            QihooLog.debug(CLASS_NAME, "seekComplete", "will again seek ,mSeekMsec = " + this.mSeekMsec + " , Tag = " + this.mTag);
            this.mNeedSeekAgain = false;
            this.seekTo(this.mSeekMsec);
            return;
        }

        // The reload path usually clears mReloading in SeekCompleteForwarder before this runs, so this
        // block serves only as a fallback.
        if (this.mReloading) {
            this.mReloading = false;
            if (this.mTargetStates == States.Paused) {
                this.pause();
            } else {
                this.start();
            }
        }

        if (this.mOnSeekCompleteListener != null) {
            QihooLog.debug(CLASS_NAME, "seekComplete", ("will notification onSeekComplete....... Tag = " + this.mTag));
            this.mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    /**
     * @param time 单位为：毫秒
     * @see android.media.MediaPlayer#seekTo(int)
     */
    public void seekTo(int time) {
        QihooLog.debug(CLASS_NAME, "seekTo", "msec = " + time + " Tag = " + this.mTag);
        // Outside these four states, Stopped and Preparing included, the call is logged and
        // ignored rather than thrown, unlike start and pause.
        if (this.mStates != States.Prepared && this.mStates != States.Started && this.mStates != States.Paused && this.mStates != States.PlaybackCompleted) {
            QihooLog.debugException(CLASS_NAME, "seekTo Tag = " + this.mTag, new IllegalStateException(this.mStates.toString()));
            return;
        }

        this.mSeekMsec = time;
        this.mIsSeeking = true;
        QihooLog.debug(CLASS_NAME, "seekTo", "will call C seekTo ");
        _seekTo(time);
        // Read right after issuing the seek, so it normally holds the position from before the
        // seek, which getCurrentPosition then masks.
        mSeekLastPos = _getCurrentPosition();
    }

    /**
     * 设置重连次数
     *
     * @param number
     */
    public void setConfig(int number) {
        QihooLog.debug(CLASS_NAME, "setConfig", "mReconnectCount = " + number);
        if (this.mArcMediaPlayer != null) {
            this.mArcMediaPlayer.setConfig(83886324, number);
        }
    }

    /**
     * 设置播放源
     *
     * @param context
     * @param uri     播放地址
     * @param headers
     */
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        QihooLog.debug(CLASS_NAME, "setDataSource", "uri = " + uri + " headers = " + headers + " Tag = " + this.mTag);

        String scheme = uri.getScheme();
        // A URI with no scheme or the file scheme is treated as a local path and its headers are
        // dropped. Any other scheme passes the whole URI string along with the headers.
        if ((scheme == null) || scheme.equals("file")) {
            this.setDataSource(uri.getPath());
            return;
        }

        this.setDataSource(uri.toString(), headers);
    }

    /**
     * @see android.media.MediaPlayer <link>setDataSource</link>
     */
    public void setDataSource(String path) {
        QihooLog.debug(CLASS_NAME, "setDataSource", "path = " + path + " Tag = " + this.mTag);
        this.setDataSource(path, null);
    }

    /**
     * @see android.media.MediaPlayer <link>setDataSource</link>
     */
    public void setDataSource(String path, Map<String, String> headers) {
        QihooLog.debug(CLASS_NAME, "setDataSource", "path = " + path + " headers = " + headers + " Tag = " + this.mTag);
        // An empty or null path throws before the state is checked.
        if (android.text.TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException();
        }
        if (this.mStates != States.Idle) {
            QihooLog.error(CLASS_NAME, "setDataSource", new IllegalStateException(this.mStates.toString()) + " Tag = " + this.mTag);
            throw new IllegalStateException(this.mStates.toString());
        }

        Uri uriPath = Uri.parse(path);
        this.mPath = "file".equals(uriPath.getScheme()) ? uriPath.getPath() : path;

        // Null headers keep whatever an earlier call stored.
        if (headers != null) {
            this.mHeaders = headers;
        }

        this.mStates = States.Initialized;
    }

    /**
     * @see #setDataSource(String[], int, Map)
     */
    public void setDataSource(String[] segments) {
        QihooLog.debug(CLASS_NAME, "setDataSource", "segments = " + segments + " Tag = " + this.mTag);
        this.setDataSource(segments, 0, null);

    }

    /**
     * @see #setDataSource(String[], int, Map)
     */

    public void setDataSource(String[] segments, int offset) {
        // segments[0] is read for the log before validation. A null or empty array therefore fails
        // here with NullPointerException or ArrayIndexOutOfBoundsException, instead of the
        // IllegalArgumentException of the three-argument form.
        QihooLog.debug(CLASS_NAME, "setDataSource", "segments = " + segments[0] + " offset = " + offset + " Tag = " + this.mTag);
        this.setDataSource(segments, offset, null);
    }

    /**
     * 设置点播播放源
     *
     * @param segments
     * @param offset
     * @param headers
     */

    public void setDataSource(String[] segments, int offset, Map<String, String> headers) {
        QihooLog.debug(CLASS_NAME, "setDataSource", "segments = " + segments + ", offset = " + offset + ", headers = " + headers + " Tag = " + this.mTag);

        if ((segments == null) || (segments.length <= 0)) {
            throw new IllegalArgumentException("segments illegal");
        } else if (((segments.length - 1) < offset) || (offset < 0)) {
            throw new IllegalArgumentException("offset illegalArgument");
        } else if (this.mStates != States.Idle) {
            QihooLog.debugException(CLASS_NAME, "setDataSource", new IllegalStateException(this.mStates.toString()));
            throw new IllegalStateException(this.mStates.toString());
        } else {
            this.mSegments = segments;
            this.mOffset = offset;

            if (headers != null) {
                this.mHeaders = headers;
            }

            this.mStates = States.Initialized;
        }
    }

    /**
     * Sets the SurfaceHolder used to display frames; ignored if it or its surface is null.
     *
     * @param shserface SurfaceHolder
     */
    public void setDisplay(SurfaceHolder shserface) {
        QihooLog.debug(CLASS_NAME, "setDisplay", "surfaceHolder is null = " + (shserface == null) + " Tag = " + this.mTag);
        if ((shserface == null) || (shserface.getSurface() == null)) {
            return;
        }

        QihooLog.debug(CLASS_NAME, "setDisplay", "will call C _setVideoDisplay Tag = " + this.mTag);
        // Kept so that later source changes and reloads can attach it again.
        this.mSurfaceHolder = shserface;
        this._setVideoDisplay(this.mSurfaceHolder);
    }

    /**
     * 设置最大缓冲
     *
     * @param cacheSize
     */
    public void setMaxCacheSize(long cacheSize) {
        QihooLog.debug(CLASS_NAME, "setMaxCacheSize", "....... Tag = " + this.mTag);
        this._setMaxCacheSize(cacheSize);
    }

    public void setOnBufferingUpdateListener(BufferingUpdateListener bufferingUpdateListener) {
        this.mOnBufferingUpdateListener = bufferingUpdateListener;
    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.mOnCompletionListener = completionListener;
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.mOnErrorListener = errorListener;
    }

    public void setOnInfoListener(InfoListener infoListener) {
        this.mOnInfoListener = infoListener;
    }

    public void setOnPositionChangeListener(ProgressListener listener) {
        this.mOnPositionChangeListener = listener;
    }

    public void setOnPreparedListener(PreparedListener preparedListener) {
        this.mOnPreparedListener = preparedListener;
    }

    public void setOnSeekCompleteListener(SeekCompleteListener seekCompleteListener) {
        this.mOnSeekCompleteListener = seekCompleteListener;
    }

    public void setOnVideoSizeChangedListener(VideoSizeChangedListener videoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = videoSizeChangedListener;
    }

    public void setSurface(Surface surface) {
        QihooLog.debug(CLASS_NAME, "setSurface", "surface is null = " + (surface == null) + " Tag = " + this.mTag);
        // Unlike setDisplay, the surface is not kept, so source changes and reloads attach
        // mSurfaceHolder rather than this surface.
        if (surface != null) {
            QihooLog.debug(CLASS_NAME, "setSurface", "will call C _setVideoDisplay Tag = " + this.mTag);
            this._setSurface(surface);
        }
    }

    public static void setSurfaceImageFormat(int imageFormat) {
        QihooLog.debug(CLASS_NAME, "setSurfaceImageFormat", "imageFormat = " + imageFormat);
        mSurfaceImageFormat = imageFormat;
    }

    public void start() {
        QihooLog.debug(CLASS_NAME, "start", "start............ Tag = " + this.mTag);
        // During a reload the start is only recorded; SeekCompleteForwarder resumes playback when the
        // seek after the reload completes.
        if (this.mReloading) {
            this.mTargetStates = States.Started;
            return;
        }

        // Prepared, Paused and PlaybackCompleted start the engine and the audio track and begin
        // the position refresh. A second start is only logged, and any other state, Stopped
        // included, throws.
        if (this.mStates == States.Prepared || this.mStates == States.Paused || this.mStates == States.PlaybackCompleted) {
            this.mStates = States.Started;
            QihooLog.debug(CLASS_NAME, "start", "will Call C start............ Tag = " + this.mTag);
            this._start();
            this.audioPlay();
            this.startRefersh();

        } else if (this.mStates != States.Started) {
            QihooLog.debugException(CLASS_NAME, "start Tag = " + this.mTag, new IllegalStateException(this.mStates.toString()));
            throw new IllegalStateException(this.mStates.toString());
        } else {
            QihooLog.debug(CLASS_NAME, "start", "already  start............ Tag = " + this.mTag);
        }

    }

    /**
     * Stops playback. In the Preparing state the stop is postponed until preparing finishes.
     *
     * @throws IllegalStateException if called in a state from which the player cannot be stopped.
     */
    public void stop() {
        QihooLog.debug(CLASS_NAME, "stop", "stop............ Tag = " + this.mTag);
        QihooLog.debug(CLASS_NAME, "stop", "mStates = " + this.mStates);
        // Error is accepted so that a failed player can reach Stopped, from which
        // internalPrepareAsync can prepare again. End falls through and throws.
        if (this.mStates == States.Prepared ||
                this.mStates == States.Started ||
                this.mStates == States.Paused ||
                this.mStates == States.PlaybackCompleted ||
                this.mStates == States.Error) {

            QihooLog.debug(CLASS_NAME, "stop", "will call C stop ....");

            this._stop();
            this.audioStop();
            this.stopRefersh();
            this.mStates = States.Stopped;

        } else if (this.mStates == States.Stopped ||
                this.mStates == States.Idle ||
                this.mStates == States.Initialized) {
            QihooLog.debug(CLASS_NAME, "stop", "already stop or no need stop.");
        } else if (this.mStates != States.Preparing) {
            QihooLog.debugException(CLASS_NAME, "stop Tag =  " + this.mTag, new IllegalStateException(this.mStates.toString()));
            throw new IllegalStateException(this.mStates.toString());
        } else { /* currentState is States.Preparing*/
            // Applied later by prepared or preparedError, or by stopComplete once the state is
            // back in Initialized.
            mTargetStates = States.Stopped;
            QihooLog.debug(CLASS_NAME, "stop", "currentState is Preparing, can't Stop, stop will postpone call\u951b\ufffd");
        }
    }

    protected void streamEnd() {
        QihooLog.debug(CLASS_NAME, "streamEnd", "streamEnd....... Tag = " + this.mTag);
    }

    protected void videoSizeChanged(int width, int height) {
        QihooLog.debug(CLASS_NAME, "videoSizeChanged", "width = " + width + ", height = " + height + " Tag = " + this.mTag);
        if (this.mOnVideoSizeChangedListener != null) {
            this.mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    private void internalPrepareAsync() {
        QihooLog.debug(CLASS_NAME, "internalPrepareAsync", "....... Tag = " + this.mTag);
        String jsonStr = "";

        // Only Initialized or Stopped can prepare. A non-empty mPath is used before mSegments, and
        // either one is turned into the JSON description that internalSetDataSource parses.
        if (this.mStates == States.Initialized || this.mStates == States.Stopped) {
            if (!TextUtils.isEmpty(this.mPath)) {
                jsonStr = AgreementUtil.generateJson(this.mPath, this.mHeaders);

            } else if ((this.mSegments != null) && (this.mSegments.length > 0)) {
                jsonStr = AgreementUtil.generateSegmentJson(this.mSegments, this.mOffset, this.mHeaders);
            }

            QihooLog.debug(CLASS_NAME, "internalPrepareAsync", "jsonStr = " + jsonStr + " Tag = " + this.mTag);

            if (!TextUtils.isEmpty(jsonStr)) {
                this.internalSetDataSource(jsonStr);
                QihooLog.debug(CLASS_NAME, "internalPrepareAsync", "will call C _prepareAsync. ");
                if (this._prepareAsync(0) == 0) {
                    this.stop();
                    this.mStates = States.Error;
                    QihooLog.error(CLASS_NAME, "internalPrepareAsync", "prepareAsync error Tag = " + this.mTag);
                    if (this.mOnErrorListener != null) {
                        this.mOnErrorListener.onError(this, 1, 0);
                    }
                } else {
                    // Preparing is set only after the engine call; prepared() advances from this
                    // state.
                    this.mStates = States.Preparing;
                }
            } else {
                // Neither source produced a description, so the player stops, enters Error and
                // reports code 1 if a listener is set.
                this.stop();
                this.mStates = States.Error;
                if (this.mOnErrorListener != null) {
                    QihooLog.debugException(CLASS_NAME, "internalPrepareAsync  Tag = " + this.mTag, new IllegalArgumentException("jsonStr is empty"));
                    this.mOnErrorListener.onError(this, 1, 0);
                }
            }

        } else {
            IllegalStateException exception = new IllegalStateException(this.mStates.toString());
            QihooLog.debugException(CLASS_NAME, "internalPrepareAsync Tag = " + this.mTag, exception);
            throw exception;
        }
    }

    private void reload() {
        QihooLog.debug(CLASS_NAME, "reload", "...........");
        // mStates reads Paused for the whole reload, until SeekCompleteForwarder sets Started. The
        // engine is stopped before openForReload resets it and reopens mUrlString.
        this.mReloading = true;
        mStates = States.Paused;
        mArcMediaPlayer.stop();
        openForReload(this.mUrlString);
        // The count goes up after the reopen; PreparedForwarder sets it back to 0 when the reload
        // prepares.
        this.mReloadCount++;
    }

    final void postEvent(QMediaPlayer mediaPlayer, int msg, int arg1, int arg2, Object obj) {
        // Events are dropped when the player or its handler is null; otherwise they are queued and
        // handled when mEventHandler processes its queue.
        if (mediaPlayer == null || mediaPlayer.mEventHandler == null) {
            return;
        }

        mediaPlayer.mEventHandler.sendMessage(mediaPlayer.mEventHandler.obtainMessage(msg, arg1, arg2, obj));
    }

    final synchronized void preparedError() {
        // Counterpart of prepared for a failed prepare. The state is set to Error first so that
        // stop() accepts it, and then a deferred stop or release is applied. With no pending
        // target, nothing happens.
        if (this.mTargetStates == States.Stopped) {
            QihooLog.debug(CLASS_NAME, "prepared", "mTargetStates == States.Stopped Tag = " + this.mTag);
            this.mStates = States.Error;
            this.stop();

        } else if (this.mTargetStates == States.End) {
            QihooLog.debug(CLASS_NAME, "prepared", "mTargetStates == States.End Tag = " + this.mTag);
            this.mStates = States.Error;
            this.mTargetStates = States.Idle;

            this.stop();
            this.release();

            MediaPlayerCachePool.removeMediaPlayer(this);

        }
    }

    final synchronized void stopComplete() {
        QihooLog.debug(CLASS_NAME, "stopComplete", ".............");
        QihooLog.debug(CLASS_NAME, "stopComplete", "mTargetStates = " + this.mTargetStates + ", mStates = " + this.mStates);

        // Only a deferred stop that finds the player back in Initialized prepares again. The
        // target is cleared first because prepareAsync returns early while it is Stopped.
        if (this.mTargetStates == States.Stopped) {
            if (this.mStates == States.Initialized) {
                QihooLog.debug(CLASS_NAME, "stopComplete", "will call prepareAsync");
                this.mTargetStates = States.Idle;
                this.prepareAsync();
            }
        }
    }

    /**
     * 提供了一个 定时器, 监听 播放进度变化
     */
    private void startRefersh() {
        if (this.mEventHandler != null) {
            // Schedules one refresh INTERVAL ms ahead; with no handler, nothing is scheduled.
            this.mEventHandler.sendEmptyMessageDelayed(MSG_REFERENCE_POSITION, INTERVAL);
        }
    }

    private void stopRefersh() {
        if (this.mEventHandler != null && this.mEventHandler.hasMessages(MSG_REFERENCE_POSITION)) {
            this.mEventHandler.removeMessages(MSG_REFERENCE_POSITION);
        }
    }

    public static void staticInit() {
        int version = Build.VERSION.SDK_INT;
        QihooLog.debug(CLASS_NAME, "static", "version = " + version);
        _init("", "", "", version);
    }

}
