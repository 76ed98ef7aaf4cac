// Stand-in for ArcSoft's native MV3 player (com.arcsoft.MediaPlayer.ArcMediaPlayer), which isn't
// served: it hands playback on to android.media.MediaPlayer and passes its events back through
// the ArcSoft listener types. The engine's own settings (config file, config ids, user info,
// hardware mode, message listener) have no counterpart there and are only kept.
package com.arcsoft.MediaPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class ArcMediaPlayer {

    /** The framework's MEDIA_INFO_VIDEO_RENDERING_START, which ArcSoft reports as 900. */
    private static final int FRAMEWORK_INFO_RENDERING_START = 3;
    private static final int INFO_RENDERING_START = 900;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(ArcMediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(ArcMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(ArcMediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(ArcMediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(ArcMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ArcMediaPlayer mp, int width, int height);
    }

    /** Engine messages; the framework player has none, so it is never called. */
    public interface onMessageListener {
        boolean onMessage(ArcMediaPlayer mp, int what, int extra);
    }

    private final MediaPlayer player = new MediaPlayer();
    private int bufferingPercent;
    private boolean hardwareMode;
    private String configFile;
    private onMessageListener messageListener;

    public ArcMediaPlayer() {
        player.setOnBufferingUpdateListener((mp, percent) -> bufferingPercent = percent);
    }

    public void setConfigFile(Context context, String path) {
        this.configFile = path;
    }

    public void setConfig(int id, int value) {
    }

    public void setUserInfo(int id, String value) {
    }

    public void setHardwareMode(boolean hardware) {
        this.hardwareMode = hardware;
    }

    public boolean isHardware() {
        return hardwareMode;
    }

    /** The callers give no headers (null), so only the path is handed on. */
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void reset() {
        bufferingPercent = 0;
        player.reset();
    }

    public void release() {
        player.release();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public int getCurrentBufferingPercent() {
        return bufferingPercent;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferingPercent = percent;
            if (listener != null) {
                listener.onBufferingUpdate(this, percent);
            }
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(
                listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener listener) {
        player.setOnErrorListener(
                listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(
                this, what == FRAMEWORK_INFO_RENDERING_START ? INFO_RENDERING_START : what, extra));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(
                listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height));
    }

    public void setOnMessageListener(onMessageListener listener) {
        this.messageListener = listener;
    }
}
