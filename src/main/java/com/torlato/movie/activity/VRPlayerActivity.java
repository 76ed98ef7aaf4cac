package com.torlato.movie.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.talmerex.vrkit.VRConst;
import com.talmerex.vrkit.VRVideoView;
import com.umeng.analytics.MobclickAgent;
import com.torlato.movie.R;
import com.torlato.movie.database.DatabaseManager;
import com.torlato.movie.database.CacheDatabase;
import com.torlato.movie.fragment.BaseFragment;
import com.torlato.movie.jni.JNIUtils;
import com.torlato.movie.login.manager.LoginManager;
import com.torlato.movie.model.VideoCacheInfo;
import com.torlato.movie.model.gson.PlayHistoryModel;
import com.torlato.movie.tools.cache.CacheUtils;
import com.torlato.movie.tools.http.ApiRequest;
import com.torlato.movie.tools.http.HttpCall;
import com.torlato.movie.tools.http.callback.ResultCallback;
import com.torlato.utils.NetworkUtils;
import com.torlato.movie.tools.FormatUtils;
import com.torlato.movie.tools.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VRPlayerActivity extends Activity implements View.OnClickListener, SeekBar
        .OnSeekBarChangeListener, ArcMediaPlayer.OnBufferingUpdateListener, ArcMediaPlayer.OnCompletionListener,
        ArcMediaPlayer.OnErrorListener, ArcMediaPlayer.OnInfoListener, ArcMediaPlayer.OnPreparedListener,
        ArcMediaPlayer.OnVideoSizeChangedListener {
    private VRVideoView vrVideoView;
    private FrameLayout contentView;
    private ArcMediaPlayer mediaPlayer;
    private VRConst.RenderMode renderMode = VRConst.RenderMode.FULLVIEW;

    private TextView statusTextView;
    private View topBarView;
    private TextView titleView;
    private TextView switchBtn;
    private TextView onlineView;
    private View bottomBarView;
    private ImageView playBtn;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;

    private View tipsView;
    private String videoPath, videoId, title, type, liveStatus, payType;
    private boolean isLocal, isLive;
    private String cover, onlinePeople, playCount;

    private boolean prepared = false;
    private boolean paused = true;
    private final Handler handler = new Handler();
    private final Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            hideControls();
        }
    };
    private final Runnable hideTipsTask = new Runnable() {

        @Override
        public void run() {
            hideTips();
        }
    };

    private final Runnable progressUpdateTask = new Runnable() {

        @Override
        public void run() {
            handler.postDelayed(progressUpdateTask, 500);
            if (!paused) {
                updateProgress();
            }
        }
    };

    private final Runnable bufferingUpdateTask = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                showLoading(mediaPlayer.getCurrentBufferingPercent());
            }
            handler.postDelayed(bufferingUpdateTask, 500);
        }
    };

    private HttpCall vodRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrplayer_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("key_type"),
                    liveStatus = extras.getString("key_live_status"),
                    id = extras.getString("key_id"),
                    title = extras.getString("key_title"),
                    cover = extras.getString("key_cover"),
                    onlinePeople = extras.getString("key_onlion_people"),
                    playCount = extras.getString("key_play_count"),
                    payType = extras.getString("key_pay_type"),
                    localPath = extras.getString("key_local_video_path", null);
            isLocal = !TextUtils.isEmpty(localPath);
            this.videoId = id;
            this.title = title;
            this.payType = payType;
            this.cover = cover;
            this.onlinePeople = onlinePeople;
            this.playCount = playCount;
            this.liveStatus = liveStatus;
            this.type = type;
            boolean online = !isLocal && type.equals("3");
            contentView = (FrameLayout) findViewById(R.id.content_view);
            vrVideoView = (VRVideoView) findViewById(R.id.vr_video_view);
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
                vrVideoView.setControlMode(VRConst.ControlMode.GYROSCOPE);
            } else {
                vrVideoView.setControlMode(VRConst.ControlMode.TOUCH);
            }
            vrVideoView.setRenderMode(renderMode);
            setScreenAlwaysOn(true);

            statusTextView = (TextView) findViewById(R.id.status_text_view);
            statusTextView.setOnClickListener(this);

            topBarView = findViewById(R.id.top_bar_view);
            topBarView.setClickable(true);
            onlineView = (TextView) findViewById(R.id.online_view);
            titleView = (TextView) findViewById(R.id.title_view);
            switchBtn = (TextView) findViewById(R.id.vr_switch_btn);
            switchBtn.setOnClickListener(this);
            vrVideoView.setOnClickListener(this);
            findViewById(R.id.close_btn).setOnClickListener(this);
            isLive = online && "1".equals(liveStatus);
            if (isLive) {
                onlineView.setVisibility(View.VISIBLE);
            }
            if (!online || "0".equals(liveStatus)) {
                bottomBarView = findViewById(R.id.bottom_bar_view);
                bottomBarView.setVisibility(View.VISIBLE);
                playBtn = (ImageView) findViewById(R.id.play_btn);
                seekBar = (SeekBar) findViewById(R.id.player_seek_bar);
                currentTimeView = (TextView) findViewById(R.id.current_time);
                totalTimeView = (TextView) findViewById(R.id.total_time);

                bottomBarView.setClickable(true);
                playBtn.setImageResource(R.drawable.btn_play2_nor);
                playBtn.setEnabled(false);
                playBtn.setSelected(false);
                playBtn.setOnClickListener(this);
                seekBar.setOnSeekBarChangeListener(this);
                seekBar.setEnabled(false);
            }
            showControls();
            showLoading(-1);
            if (!isLocal) {
                String streamId = extras.getString("key_stream_id");
                VideoCacheInfo cacheInfo = CacheDatabase.getInstance().getVideoCacheInfo(streamId);
                if (cacheInfo == null || !new File((videoPath = CacheUtils.getLocalPath(cacheInfo))).exists()) {
                    loadVideo(extras, id, online, liveStatus);
                } else {
                    titleView.setText(title);
                    openVideo(videoPath);
                }
            } else {
                titleView.setText(title);
                videoPath = localPath;
                openVideo(videoPath);
            }
        }
    }

    private void loadVideo(final Bundle bundle, final String id, final boolean live, final
    String liveStatus) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_invaild, Toast.LENGTH_SHORT).show();
        } else if (Settings.getInstance().isMobeilNetTipOpen() && NetworkUtils.isMobile(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.net_tips).setMessage(R.string.wifi_invaild).setNegativeButton(R.string.exit, new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setPositiveButton(R.string.continue_string, new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestVodUrl(bundle, id, live, liveStatus);
                }
            }).setCancelable(false).show();
        } else {
            requestVodUrl(bundle, id, live, liveStatus);
        }
    }

    private void requestVodUrl(Bundle bundle, String id, boolean live, String liveStatus) {
        if (Settings.getInstance().isMobeilNetTipOpen()) {
            registerNetworkReceiver();
        }
        Context context = getApplicationContext();
        HashMap<String, Object> params = BaseFragment.getBaseParams();
        String vid = bundle.getString("key_stream_id"),
                token = "";
        if (LoginManager.getInstance(context).isLogin()) {
            token = LoginManager.getInstance(context).getToken(false);
        }
        if (TextUtils.isEmpty(token)) {
            params.put("sign", JNIUtils.tokenToMD5(vid, ""));
        } else {
            params.put("sign", JNIUtils.tokenToMD5(vid, token));
            params.put("xkuc", LoginManager.getInstance(context).getToken());
        }
        params.put("vid", vid);
        params.put("id", id);
        String url;
        if (live) {
            if ("1".equals(liveStatus)) {
                params.put("liveId", id);
            }

            url = "http://app.videoapp.example/vr/live/vod";
        } else {
            url = "http://app.videoapp.example/vr/movie/vod";
        }
        vodRequest = ApiRequest.request(url, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(HttpCall call, String response) {
                VideoInfo videoInfo = parseVideoInfo(response);
                if (videoInfo != null) {
                    titleView.setText(videoInfo.title);
                    if (!TextUtils.isEmpty(videoInfo.url)) {
                        videoPath = videoInfo.url;
                        openVideo(videoPath);
                    } else {
                        showPlaybackError(17);
                    }
                } else {
                    showPlaybackError(17);
                }
            }

            @Override
            public void onFailure(Request request, Exception excption) {
                super.onFailure(request, excption);
                showPlaybackError(17);
            }
        });
    }

    public static VideoInfo parseVideoInfo(String response) {
        try {
            JSONObject object = (new JSONObject(response)).getJSONObject("data");
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.vid = object.optString("vid");
            videoInfo.liveId = object.optString("liveId");
            videoInfo.movieId = object.optString("movieId");
            videoInfo.duration = object.optLong("duration");
            videoInfo.title = object.optString("title");
            videoInfo.picUrl = object.optString("pic");
            videoInfo.size = object.optInt("size");
            JSONArray cdnArray = object.getJSONObject("videos").getJSONArray("cdns");
            if (cdnArray.length() != 0) {
                cdnArray = cdnArray.getJSONObject(0).getJSONObject("hls").getJSONArray("list");
                int size = cdnArray.length();
                for (int i = 0; i < size; i++) {
                    object = cdnArray.getJSONObject(i);
                    if ("1".equals(object.optString("defaultVideo"))) {
                        videoInfo.url = object.optString("url");
                        return videoInfo;
                    }
                }
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class VideoInfo {
        public String vid;
        String liveId;
        String movieId;
        public long duration;
        public String title;
        public String picUrl;
        public String url;
        public int size;
    }

    private BroadcastReceiver networkReceiver;

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChanged();
                }
            };
        }
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);
    }

    private Dialog networkDialog;

    private final void onNetworkChanged() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_invaild, Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isMobile(this)) {
            pausePlayback();
            if (networkDialog == null) {
                networkDialog = new AlertDialog.Builder(this).setTitle(R.string.net_tips).setMessage(R.string.wifi_invaild).setNegativeButton(R.string.pause, new
                        DialogInterface
                                .OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setPositiveButton(R.string.continue_play, new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resumePlayback();
                        networkDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resumePlayback();
                        networkDialog = null;
                    }
                }).create();
            }
            if (!networkDialog.isShowing()) {
                networkDialog.show();
            }
        } else if (NetworkUtils.isWifi(this)) {
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            networkDialog = null;
        }
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void updateProgress() {
        if (mediaPlayer == null || mediaPlayer.getDuration() <= 1) {
            return;
        }
        int currentPosition = mediaPlayer.getCurrentPosition();
        currentTimeView.setText(FormatUtils.formatTime(currentPosition));
        seekBar.setProgress(currentPosition);
    }

    private void setVideoLayout(int x, int y, int width, int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vrVideoView.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = width;
        layoutParams.height = height;
        vrVideoView.setLayoutParams(layoutParams);
    }

    private void showControls() {
        topBarView.setVisibility(View.VISIBLE);
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.VISIBLE);
        }
        if (isLive) {
            if (onlineRequest != null) {
                onlineRequest.cancel();
                onlineRequest = null;
            }
            HashMap<String, Object> params = BaseFragment.getBaseParams();
            params.put("id", videoId);
            onlineRequest = ApiRequest.request("http://app.videoapp.example/vr/live/setonlinepeople", params,
                    onlineCallback);
        }
        handler.postDelayed(hideControlsTask, 3000);
    }

    private void hideControls() {
        topBarView.setVisibility(View.GONE);
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.GONE);
        }
        handler.removeCallbacks(hideControlsTask);
    }

    private void showTips() {
        if (tipsView != null) {
            contentView.removeView(tipsView);
        }
        tipsView = LayoutInflater.from(this).inflate(R.layout.player_vr_tips_layout, null);
        tipsView.setClickable(true);
        tipsView.setOnClickListener(this);
        ImageView imageView = (ImageView) tipsView.findViewById(R.id.tips_image);
        ((AnimationDrawable) imageView.getDrawable()).start();
        contentView.addView(tipsView, -1, -1);
        handler.postDelayed(hideTipsTask, 3000);
        pausePlayback();
    }

    private void hideTips() {
        if (tipsView != null) {
            ImageView imageView = (ImageView) tipsView.findViewById(R.id.tips_image);
            ((AnimationDrawable) imageView.getDrawable()).stop();
            contentView.removeView(tipsView);
            tipsView.setOnClickListener(null);
            tipsView = null;
            handler.removeCallbacks(hideTipsTask);
            resumePlayback();
        }
    }

    private void showLoading(int buffering) {
        if (statusTextView != null) {
            if (buffering > 0) {
                statusTextView.setText(getString(R.string.video_loading) + buffering + "%");
            } else {
                statusTextView.setText(R.string.video_loading);
            }
            if (statusTextView.getVisibility() != View.VISIBLE) {
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setClickable(false);
            }
        }
    }

    private void hideLoading() {
        if (statusTextView != null) {
            statusTextView.setVisibility(View.GONE);
        }
    }

    private void showLoadError() {
        if (statusTextView != null) {
            statusTextView.setClickable(true);
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.video_loading_error);
        }
        pausePlayback();
    }

    private void showNoResource() {
        if (statusTextView != null) {
            statusTextView.setClickable(false);
            statusTextView.setVisibility(View.VISIBLE);
            statusTextView.setText(R.string.video_loading_no_resource);
        }
    }

    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            if (playBtn != null) {
                playBtn.setImageResource(R.drawable.btn_play2_nor);
                playBtn.setSelected(false);
            }
        }
        paused = true;
    }

    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (playBtn != null) {
                playBtn.setImageResource(R.drawable.btn_zt_nor);
                playBtn.setSelected(true);
            }
        }
        hideLoading();
        paused = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        pausePlayback();
        handler.removeCallbacks(hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer != null) {
            int position = seekBar.getProgress();
            mediaPlayer.seekTo(position);
            resumePlayback();
        }
        handler.postDelayed(hideControlsTask, 3000);
    }

    private HttpCall onlineRequest;
    private final ResultCallback<String> onlineCallback = new ResultCallback<String>() {

        @Override
        public void onSuccess(HttpCall call, String response) {
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = (new JSONObject(response)).getJSONObject("data");
                    String online = object.optString("people");
                    if (!TextUtils.isEmpty(online)) {
                        onlineView.setText(online + "人正在观看");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onlineRequest = null;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            finish();
        } else if (id == R.id.vr_switch_btn) {
            if (renderMode == VRConst.RenderMode.FULLVIEW) {
                renderMode = VRConst.RenderMode.FULLVIEW3D;
                switchBtn.setText(R.string.player_mode_full_view);
                showTips();
            } else if (renderMode == VRConst.RenderMode.FULLVIEW3D) {
                renderMode = VRConst.RenderMode.FULLVIEW;
                switchBtn.setText(R.string.player_mode_vr);
                hideTips();
            }
            vrVideoView.setRenderMode(renderMode);
        } else if (id == R.id.vr_video_view) {
            boolean visible = topBarView.getVisibility() == View.VISIBLE;
            if (visible) {
                hideControls();
            } else {
                showControls();
            }
        } else if (id == R.id.play_btn) {
            if (!playBtn.isSelected()) {
                resumePlayback();
            } else {
                pausePlayback();
            }
        } else if (id == R.id.player_vr_tips_view) {
            hideTips();
        } else if (id == R.id.status_text_view) {
            resumePlayback();
        }
    }

    private static final float vertices[] = {-0.45f, 0.25f, -0.85f, -0.45f, -0.25f, -0.85f, 0.45f, -0.25f, -0.85f, 0.45f, 0.25f, -0.85f};

    private void openVideo(String videoPath) {
        ArcMediaPlayer arcMediaPlayer = new ArcMediaPlayer();
        try {
            arcMediaPlayer.reset();
            arcMediaPlayer.setConfigFile(this, getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
            arcMediaPlayer.setDataSource(this, Uri.parse(videoPath));
            arcMediaPlayer.setOnPreparedListener(this);
            arcMediaPlayer.setOnVideoSizeChangedListener(this);
            arcMediaPlayer.setOnBufferingUpdateListener(this);
            arcMediaPlayer.setOnCompletionListener(this);
            arcMediaPlayer.setOnInfoListener(this);
            arcMediaPlayer.setOnErrorListener(this);
            mediaPlayer = arcMediaPlayer;
            vrVideoView.setMediaPlayer(arcMediaPlayer);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setScreenAlwaysOn(boolean alwaysOn) {
        if (alwaysOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (vrVideoView != null) {
            vrVideoView.setKeepScreenOn(alwaysOn);
        }
    }

    // 16: player error, shown as a load error only while offline; 17: no playable source
    private void showPlaybackError(int type) {
        if (type == 16 && !NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showLoadError();
        } else if (type == 17) {
            showNoResource();
        }
    }

    @Override
    public boolean onError(final ArcMediaPlayer mp, final int what, final int extra) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (what) {
                    case 100002:
                    case 100004:
                    case 100005:
                    case 100009:
                    case 100010:
                        showPlaybackError(16);
                        break;

                    default:
                        break;
                }
            }
        });
        return false;
    }

    @Override
    public void onPrepared(ArcMediaPlayer mp) {
        hideLoading();
        if (mediaPlayer == mp) {
            mp.start();
            prepared = true;
            if (playBtn != null) {
                playBtn.setSelected(true);
                playBtn.setEnabled(true);
                playBtn.setImageResource(R.drawable.btn_zt_nor);
            }
            if (seekBar != null) {
                seekBar.setEnabled(true);
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(0);
                currentTimeView.setText(FormatUtils.formatTime(0L));
                totalTimeView.setText(FormatUtils.formatTime(mediaPlayer.getDuration()));
                paused = false;
                handler.postDelayed(progressUpdateTask, 500);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
        if (mediaPlayer == mp) {
            width = vrVideoView.getWidth();
            height = vrVideoView.getHeight();
            if (width > 0 && height > 0) {
                setVideoLayout(0, 0, width, height);
            }
        }
    }

    @Override
    public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
        }
    }

    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
        switch (what) {
            // buffering started
            case 701:
                handler.post(bufferingUpdateTask);
                break;

            // buffering ended
            case 702:
                handler.removeCallbacks(bufferingUpdateTask);
                hideLoading();
                break;

            case 900:
                if (isLocal) {
                    onBufferingUpdate(mp, 100);
                }
                hideLoading();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onCompletion(ArcMediaPlayer mp) {
        int position = mp.getCurrentPosition(),
                duration = mp.getDuration();
        if (duration <= 1 || position <= duration / 2) {
            return;
        }
        finish();
        Toast.makeText(this, R.string.play_end, Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(bufferingUpdateTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (prepared && mediaPlayer != null) {
            resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (prepared && mediaPlayer != null) {
            pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isLocal && mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition() / 1000;
            if (LoginManager.getInstance(this).isLogin()) {
                HashMap<String, Object> params = BaseFragment.getBaseParams();
                params.put("mmid", videoId);
                params.put("did", 0);
                params.put("type", type);
                params.put("playtime", position);
                params.put("mtitle", title);
                ApiRequest.request("http://app.videoapp.example/vr/user/addViewLog", params, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(HttpCall call, String response) {
                    }
                });
            } else {
                PlayHistoryModel history = new PlayHistoryModel();
                history.setMid(videoId);
                history.setMname(title);
                history.setCover(cover);
                history.setPaytype(payType);
                history.setType(type);
                history.setLivestatus(liveStatus);
                history.setOnlinepeople(onlinePeople);
                history.setPlaycount(playCount);
                history.setLasttime(String.valueOf(position));
                DatabaseManager.getInstance(this).saveHistory(history);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (vrVideoView != null) {
            vrVideoView.setMediaPlayer(null);
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
        if (vodRequest != null) {
            vodRequest.cancel();
        }
        if (onlineRequest != null) {
            onlineRequest.cancel();
            onlineRequest = null;
        }
        handler.removeCallbacks(hideControlsTask);
        handler.removeCallbacks(progressUpdateTask);
        handler.removeCallbacks(bufferingUpdateTask);
        unregisterNetworkReceiver();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_COMPLETE) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Window window = getWindow();
        View view = window.getDecorView();
        if ((hasFocus) && (Build.VERSION.SDK_INT >= 19)) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
