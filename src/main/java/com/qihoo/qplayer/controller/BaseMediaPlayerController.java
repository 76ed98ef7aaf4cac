/*
 * Fills the player hooks by pushing progress, buffering and duration to every control view, and
 * starts playback when preparation finishes. Errors, info, seek completion and playback completion
 * are ignored.
 */
package com.qihoo.qplayer.controller;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.QihooSurfaceView;
import com.qihoo.qplayer.view.VideoViewControl;

import java.util.List;

public class BaseMediaPlayerController extends AbstractMediaPlayerController {

    private String tag = "BaseMediaPlayerController";

    public BaseMediaPlayerController(VideoViewControl view, QihooSurfaceView surfaceView) {
        super(view, surfaceView);
    }

    public BaseMediaPlayerController(List<? extends VideoViewControl> views, QihooSurfaceView surfaceView) {
        super(views, surfaceView);
    }

    /**
     * Passes position and duration to each view's setVideoSize exactly as received.
     */
    @Override
    protected void onPositionChanged(int msec, int duration) {
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.setVideoSize(msec, duration);
            }
        }
    }

    @Override
    protected void onError(QMediaPlayer mp, int what, Object extra) {
        // do nothing
    }

    /**
     * Passes the buffering percent to each view's seekTo.
     */
    @Override
    protected void onBufferingUpdate(int percent) {
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.seekTo(percent);
            }
        }
    }

    @Override
    protected void onInfo(Object info) {
        // do nothing
    }

    /**
     * The order matters: the views are re-enabled first, then onStarted starts the player only if
     * the surface is ready, and the duration read afterwards is sent to every view.
     */
    @Override
    protected void onPrepared() {
        QihooLog.debug(tag, "prepared", "begin...........");
        showPrepared();
        onStarted();

        int duration = getDuration();
        QihooLog.debug(tag, "prepared", "duration = " + duration);
        if (views != null && views.size() > 0) {
            for (VideoViewControl view : views) {
                view.setDuration(duration);
            }
        }
        QihooLog.debug(tag, "prepared", "end...........");
    }

    @Override
    protected void onSeekComplete() {
        // do nothing
    }

    @Override
    protected void onCompletion() {
        // do nothing
    }

}
