/*
 * Drives one DynamicLoadMediaPlayer for a surface view and a list of control views. The
 * constructors build the player and a SurfaceController, which reports surface creation, change
 * and destruction back through surfaceListener and through this object's PlayerStateListener
 * methods. Playing takes two steps: a play call resets the player and stores a PlaySource, then
 * openVideo applies the source and config and starts asynchronous preparation, but only once both
 * a ready surface and a source exist. Player callbacks go to abstract hooks that subclasses fill,
 * and the show and lifecycle methods push state to every control view.
 */
package com.qihoo.qplayer.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qihoo.qplayer.DynamicLoadMediaPlayer;
import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.QMediaPlayer.States;
import com.qihoo.qplayer.BufferingUpdateListener;
import com.qihoo.qplayer.CompletionListener;
import com.qihoo.qplayer.ErrorListener;
import com.qihoo.qplayer.InfoListener;
import com.qihoo.qplayer.PreparedListener;
import com.qihoo.qplayer.SeekCompleteListener;
import com.qihoo.qplayer.listener.ControlListener;
import com.qihoo.qplayer.listener.PlayerStateListener;
import com.qihoo.qplayer.listener.ProgressListener;
import com.qihoo.qplayer.source.DecodeConfig;
import com.qihoo.qplayer.source.DefaultPlaySource;
import com.qihoo.qplayer.source.PlaySource;
import com.qihoo.qplayer.source.VideoSource;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.qihoo.qplayer.view.VideoViewControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class AbstractMediaPlayerController implements ProgressListener, PlayerStateListener {

    /**
     * Application context taken from the surface view in init, used to send the broadcast in
     * openVideo.
     */
    protected Context context;

    /**
     * Source for the next open. The play methods set it, reset clears it, and openVideo does
     * nothing while it is null.
     */
    private PlaySource playSource;

    /**
     * Read by applyConfig on every open; when null, no hard decode is requested.
     */
    protected DecodeConfig decodeConfig;

    protected DynamicLoadMediaPlayer mediaPlayer;

    /**
     * May be null or empty, so every loop over it checks both first.
     */
    protected List<? extends VideoViewControl> views;

    protected SurfaceController surfaceManager;

    protected QihooSurfaceView surfaceView;

    /**
     * True from the surface-created callback until the surface-destroyed callback or reset;
     * onStarted and openVideo both require it.
     */
    protected boolean surfaceReady;

    /**
     * Receives the surface events SurfaceCallback reports: onPlay after creation, onPause after a
     * size change and onSeek after destruction.
     */
    private ControlListener surfaceListener = new ControlListener() {

        @Override
        public void onPlay() {
            surfaceReady = true;
            // Opens the stored source only while the player is Idle, so a surface recreated during
            // playback does not reopen the video. Open errors are logged, not thrown, because this
            // runs inside the surface callback.
            if (mediaPlayer != null && mediaPlayer.getState() == States.Idle) {
                try {
                    openVideo();
                } catch (Exception e) {
                    QihooLog.debug("AbsMediaPlayerController", "onSurfaceCreated", e);
                }
            }
        }

        @Override
        public void onPause() {
            // do nothing
        }

        @Override
        public void onSeek() {
            // The surface is gone, so start and open requests must wait for the next creation.
            surfaceReady = false;
        }

    };

    public AbstractMediaPlayerController(VideoViewControl view, QihooSurfaceView surfaceView) {
        QihooLog.debug("AbsMediaPlayerController", "constructor", "................");
        // Wraps the single view in a one-element list so the rest of the class handles only the
        // list form.
        List<VideoViewControl> views = new ArrayList<VideoViewControl>(1);
        views.add(view);

        init(views, surfaceView);
    }

    public AbstractMediaPlayerController(List<? extends VideoViewControl> views, QihooSurfaceView surfaceView) {
        QihooLog.debug("AbsMediaPlayerController", "constructor", "................");
        init(views, surfaceView);
    }

    /**
     * Picks the first usable form in a fixed order: a VideoSource goes to setDrmInfo, else a
     * non-empty path with its headers, else the path array with its index. For example, a source
     * built from path "" with no array matches none of these and throws IllegalArgumentException,
     * as a null source does.
     */
    private void applyPlaySource(PlaySource videoSource) {
        QihooLog.debug("AbsMediaPlayerController", "setDataSource", "begin ................");
        if (videoSource == null) {
            throw new IllegalArgumentException();
        }
        if (videoSource.getSource() != null) {
            VideoSource source = videoSource.getSource();
            mediaPlayer.setDrmInfo(source);
        } else if ((videoSource.getPath() != null) && videoSource.getPath().length() > 0) {
            String path = videoSource.getPath();
            Map<String, String> headers = videoSource.getHeaders();
            mediaPlayer.setDataSource(path, headers);
        } else if ((videoSource.getPaths() != null)) {
            String[] paths = videoSource.getPaths();
            int index = videoSource.getIndex();
            Map<String, String> headers = videoSource.getHeaders();
            mediaPlayer.setDataSource(paths, index, headers);
        } else {
            QihooLog.error("AbsMediaPlayerController", "setDataSource", "Dont't have effective video path! ");
            throw new IllegalArgumentException();
        }
        QihooLog.debug("AbsMediaPlayerController", "setDataSource", "end ................");
    }

    private void init(List<? extends VideoViewControl> views, QihooSurfaceView surfaceView) {
        QihooLog.debug("AbsMediaPlayerController", "init", "begin.......");
        this.views = views;

        this.surfaceView = surfaceView;
        // surfaceView must not be null; only its application context is kept here.
        this.context = surfaceView.getContext().getApplicationContext();

        // The player must exist before the SurfaceController, which is given it.
        mediaPlayer = new DynamicLoadMediaPlayer(context);

        surfaceManager = new SurfaceController(surfaceView, mediaPlayer);
        surfaceManager.setControlListener(surfaceListener);
        surfaceManager.setPlayerStateListener(this);

        // Player callbacks are wired before any source can be opened, and the control views get
        // this object as their command receiver last.
        initMediaPlayer();
        initControlView();

        QihooLog.debug("AbsMediaPlayerController", "init", "end.......");
    }

    // 初始化播放器
    private void initMediaPlayer() {
        QihooLog.debug("AbsMediaPlayerController", "initMediaPlayer", "begin...........");
        // Each player callback is forwarded to the matching abstract hook; only onError keeps the
        // player argument.
        mediaPlayer.setOnPositionChangeListener(new com.qihoo.qplayer.ProgressListener() {
            @Override
            public void onProgress(QMediaPlayer mediaPlayer, int msec, int duration) {
                AbstractMediaPlayerController.this.onPositionChanged(msec, duration);
            }
        });
        mediaPlayer.setOnInfoListener(new InfoListener() {
            @Override
            public void onInfo(QMediaPlayer mp, Object info) {
                AbstractMediaPlayerController.this.onInfo(info);
            }
        });
        mediaPlayer.setOnPreparedListener(new PreparedListener() {
            @Override
            public void onPrepared(QMediaPlayer mediaPlayer) {
                AbstractMediaPlayerController.this.onPrepared();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener() {

            @Override
            public void onSeekComplete(QMediaPlayer mediaPlayer) {
                AbstractMediaPlayerController.this.onSeekComplete();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(QMediaPlayer mediaPlayer, int percent) {
                AbstractMediaPlayerController.this.onBufferingUpdate(percent);

            }
        });
        mediaPlayer.setOnErrorListener(new ErrorListener() {
            @Override
            public void onError(QMediaPlayer mp, int what, Object extra) {
                AbstractMediaPlayerController.this.onError(mp, what, extra);
            }
        });
        mediaPlayer.setOnCompletionListener(new CompletionListener() {
            @Override
            public void onCompletion(QMediaPlayer mediaPlayer) {
                AbstractMediaPlayerController.this.onCompletion();
            }
        });
        QihooLog.debug("AbsMediaPlayerController", "initMediaPlayer", "end............");
    }

    protected abstract void onPositionChanged(int msec, int duration);

    protected abstract void onInfo(Object info);

    protected abstract void onPrepared();

    protected abstract void onCompletion();

    protected abstract void onSeekComplete();

    protected abstract void onError(QMediaPlayer mp, int what, Object extra);

    protected abstract void onBufferingUpdate(int percent);

    /**
     * Only ever turns hard decoding on: a null config or a false answer leaves the player's
     * setting as it was.
     */
    private void applyConfig() {
        QihooLog.debug("AbsMediaPlayerController", "setConfig", "begin...........");

        boolean ext = false;
        if (decodeConfig != null) {
            ext = decodeConfig.isHardDecode();
        }

        if (ext) {
            mediaPlayer.enableHardDecode(true);
        }

        QihooLog.debug("AbsMediaPlayerController", "setConfig", "end...........");

    }

    private void prepare() {
        QihooLog.debug("AbsMediaPlayerController", "prepareAsync", "begin...........");

        // Returns at once; the prepared listener set in initMediaPlayer later calls onPrepared.
        mediaPlayer.prepareAsync();

        QihooLog.debug("AbsMediaPlayerController", "prepareAsync", "end...........");
    }

    /**
     * Called by SurfaceCallback when a restored surface finds the player Paused or Prepared, and
     * by subclasses after preparation. It starts the player only while surfaceReady is true;
     * otherwise the request is dropped.
     */
    @Override
    public void onStarted() {
        QihooLog.debug("AbsMediaPlayerController", "start", "begin...........");

        if (surfaceReady) {
            QihooLog.debug("AbsMediaPlayerController", "start", "will call mediaPlayer start. ");
            mediaPlayer.start();
        }

        QihooLog.debug("AbsMediaPlayerController", "start", "end...........");
    }

    /**
     * Called by SurfaceCallback when the surface is destroyed while the player is Started. It
     * pauses rather than stops, so the surface's return can start the player again.
     */
    @Override
    public void onStopped() {
        QihooLog.debug("AbsMediaPlayerController", "pause", "begin...........");

        mediaPlayer.pause();

        QihooLog.debug("AbsMediaPlayerController", "pause", "end...........");
    }

    /**
     * Seek request received as a command receiver; the position is passed to seekTo as given.
     */
    @Override
    public void onProgress(int newPosition) {
        QihooLog.debug("AbsMediaPlayerController", "seekTo", "begin...........");
        QihooLog.debug("AbsMediaPlayerController", "seekTo", "msec = " + newPosition);

        mediaPlayer.seekTo(newPosition);

        QihooLog.debug("AbsMediaPlayerController", "seekTo", "end...........");
    }

    /**
     * Each play method uses the same order: reset clears the old source and surfaceReady, a new
     * source is stored, then openVideo is tried. Because reset has just cleared surfaceReady, that
     * call returns early unless the flag is set again first. In that case opening waits for the
     * surface-created callback, whose onPlay opens the stored source while the player is Idle.
     */
    public void playDataSource(VideoSource vs) {
        QihooLog.debug("AbsMediaPlayerController", "playDataSource", "begin...........");

        reset();
        playSource = new DefaultPlaySource(vs);
        openVideo();

        QihooLog.debug("AbsMediaPlayerController", "playDataSource", "end...........");
    }

    /**
     * Hands the error object to each view through setDataSource; nothing is sent to the player.
     */
    public void showError(Object error) {
        QihooLog.debug("AbsMediaPlayerController", "showError", "begin............");
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.setDataSource(error);
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "showError", "end.............");
    }

    /**
     * Uses a single path with no headers; an empty path makes applyPlaySource throw when the open
     * is tried.
     */
    public void playPath(String strPath) {
        QihooLog.debug("AbsMediaPlayerController", "playDataSource", "begin...........");

        reset();
        playSource = new DefaultPlaySource(strPath, null);
        openVideo();

        QihooLog.debug("AbsMediaPlayerController", "playDataSource", "end...........");
    }

    /**
     * Starts at index 0 with no headers; a null array leaves no usable form, so applyPlaySource
     * throws.
     */
    public void playPaths(String[] strPath) {
        QihooLog.debug("AbsMediaPlayerController", "playDataSource", "begin...........");

        reset();
        playSource = new DefaultPlaySource(strPath, 0, null);
        openVideo();

        QihooLog.debug("AbsMediaPlayerController", "playDataSource", "end...........");
    }

    /**
     * Runs only when there is both a ready surface and a stored source. It is called both from the
     * play methods and from the surface-created callback.
     */
    public void openVideo() {
        QihooLog.debug("AbsMediaPlayerController", "openVideo", "begin...........");
        QihooLog.debug("AbsMediaPlayerController", "openVideo", "mIsSurfaceOK = " + surfaceReady + ", mVideoDataSource = "
                + playSource);

        if (!surfaceReady || playSource == null) {
            QihooLog.debug("AbsMediaPlayerController", "openVideo", "Does not meet the conditions of play ! ");
            return;
        }

        // Broadcasts the music service's pause command so another music player stops before this
        // one prepares.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
        // Applies the source, then the decode config, then the asynchronous prepare, so the player
        // has its data source and decode choice before preparation starts.
        applyPlaySource(playSource);
        applyConfig();
        prepare();

        QihooLog.debug("AbsMediaPlayerController", "openVideo", "end...........");
    }

    public void setSourceUrl(String source) {
        mediaPlayer.setUserInfo(source);
    }

    /**
     * Leaves the controller with no source and no ready surface, so nothing plays until a new
     * source is stored and the surface is reported created again.
     */
    public void reset() {
        QihooLog.debug("AbsMediaPlayerController", "reset", "begin...........");
        playSource = null;
        surfaceReady = false;
        mediaPlayer.reset();
        surfaceView.setVisibility(View.GONE);
        surfaceView.resetDimensions();
        surfaceView.setVisibility(View.VISIBLE);
        QihooLog.debug("AbsMediaPlayerController", "reset", "end...........");
    }

    public void stop() {
        QihooLog.debug("AbsMediaPlayerController", "stop", "begin...........");

        mediaPlayer.stop();

        QihooLog.debug("AbsMediaPlayerController", "stop", "end...........");
    }

    /**
     * Showing the surface view lets the surface be created again. SurfaceCallback then restarts a
     * Paused or Prepared player once the surface size matches the video.
     */
    public void resume() {
        QihooLog.debug("AbsMediaPlayerController", "resume", "begin...........");

        surfaceView.setVisibility(View.VISIBLE);
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.show2();
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "resume", "end...........");
    }

    /**
     * Once the hidden surface is destroyed, SurfaceCallback pauses a Started player and marks it
     * for restart by resume.
     */
    public void suspend() {
        QihooLog.debug("AbsMediaPlayerController", "suspend", "begin...........");
        surfaceView.setVisibility(View.GONE);
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.hide();
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "suspend", "end...........");
    }

    /**
     * Stops the player before releasing it, then resets every control view.
     */
    public void release() {
        QihooLog.debug("AbsMediaPlayerController", "release", "begin...........");

        mediaPlayer.stop();
        mediaPlayer.release();
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.reset();
            }
        }

        QihooLog.debug("AbsMediaPlayerController", "release", "end...........");
    }

    /**
     * Registers this controller, which implements ProgressListener and PlayerStateListener, with
     * each view as the receiver of user commands.
     */
    public void initControlView() {
        QihooLog.debug("AbsMediaPlayerController", "initControlView", "begin ................");
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.setUserCommandReceiver(this);
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "initControlView", "end ................");
    }

    /**
     * Returns 0 when there is no player; otherwise returns whatever the player reports.
     */
    public int getDuration() {
        QihooLog.debug("AbsMediaPlayerController", "getDuration", "begin............");
        int duration = 0;
        if (mediaPlayer != null) {
            QihooLog.debug("AbsMediaPlayerController", "getDuration", " mMediaPlayer isn't null............");
            duration = mediaPlayer.getDuration();
        } else {
            QihooLog.warn("AbsMediaPlayerController", "getDuration", " mMediaPlayer is null............");
        }
        QihooLog.debug("AbsMediaPlayerController", "getDuration", "end............");
        return duration;
    }

    /**
     * Calls pause on each view and disables it; showPrepared enables the views again.
     */
    public void showPreparing() {
        QihooLog.debug("AbsMediaPlayerController", "showPrepareing", "begin............");
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.pause();
                view.setViewEnabled(false);
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "showPrepareing", "end............");
    }

    /**
     * Calls stop on each view and enables it; BaseMediaPlayerController calls this from
     * onPrepared.
     */
    public void showPrepared() {
        QihooLog.debug("AbsMediaPlayerController", "showPrepared", "begin............");
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.stop();
                view.setViewEnabled(true);
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "showPrepared", "end.............");
    }

    /**
     * Calls release on each view; nothing is done to the player.
     */
    public void showComplete() {
        QihooLog.debug("AbsMediaPlayerController", "showComplete", "begin............");
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.release();
            }
        }
        QihooLog.debug("AbsMediaPlayerController", "showComplete", "end.............");
    }
}
