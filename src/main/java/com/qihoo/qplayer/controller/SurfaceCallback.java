/*
 * Reacts to surface lifecycle events for a SurfaceController by writing straight into its fields.
 * Creation saves the holder and applies a known video size. A size change attaches the display
 * once the surface size equals the video size, and restarts a player that was paused when the
 * surface was lost. Destruction clears the holder, pauses a Started player and detaches the
 * display, and each event then goes to the ControlListener as onPlay, onPause or onSeek.
 */
package com.qihoo.qplayer.controller;

import android.view.SurfaceHolder;

import com.qihoo.qplayer.QMediaPlayer.States;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.QihooLog;

/**
 * Surface回调监听器
 */
class SurfaceCallback implements SurfaceHolder.Callback {

    final SurfaceController surfaceController;

    SurfaceCallback(SurfaceController surfaceController) {
        this.surfaceController = surfaceController;
    }

    /**
     * surface size change，保存surface的width和height，尺寸与视频一致时设置display，必要时恢复播放
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        QihooLog.debug("SurfaceManager", "mCallback", "surfaceChanged.....");
        QihooLog.debug("SurfaceManager", "mCallback", "surfaceChanged, format = " + format);

        // The new surface size is kept in videoWidth and videoHeight, while surfaceWidth and
        // surfaceHeight hold the size reported by the video.
        surfaceController.videoWidth = width;
        surfaceController.videoHeight = height;
        QihooLog.debug("SurfaceManager", "mCallback", "mSurfaceWidth=" + width + ", mSurfaceHeight=" + height);
        QihooLog.debug("SurfaceManager", "mCallback", "mVideoWidth=" + surfaceController.surfaceWidth + ", mVideoHeight="
                + surfaceController.surfaceHeight);
        // Until the video size is known nothing is attached, and this early return also skips the
        // onPause notification.
        if (surfaceController.surfaceWidth == 0 || surfaceController.surfaceHeight == 0) {
            QihooLog.debug("SurfaceManager", "mCallback", "mVideoWidth or mVideoHeight is 0 !");
            return;
        }

        // For example, a 1280x720 video leads to setFixedSize(1280, 720). The following change
        // then reports 1280x720, the sizes match, and the display is attached.
        boolean isValidState = surfaceController.surfaceWidth == surfaceController.videoWidth
                && surfaceController.surfaceHeight == surfaceController.videoHeight;

        if (LibUtils.isLibLoaded() && isValidState) {
            QihooLog.debug("SurfaceManager", "mCallback", "surfaceChanged, will call setDisplay!");
            surfaceController.mediaPlayer.setDisplay(holder);

            // This flag is set by surfaceDestroyed and cleared before restarting, so one destroyed
            // surface leads to at most one restart.
            if (surfaceController.surfaceReady) {
                surfaceController.surfaceReady = false;
                try {
                    if (surfaceController.mediaPlayer.getState() == States.Paused
                            || surfaceController.mediaPlayer.getState() == States.Prepared) {
                        QihooLog.debug("SurfaceManager", "mCallback", "surfaceChanged, will call mediaPlayer start!");
                        surfaceController.playerStateListener.onStarted();
                    }
                } catch (IllegalStateException e) {
                    // A failed state query or start is only logged, so the callback still sends
                    // its notification.
                    QihooLog.debug("SurfaceManager", "mCallback", e);
                }
            }
        }

        // 回调信息更新
        if (surfaceController.controlListener != null) {
            surfaceController.controlListener.onPause();
        }
    }

    /**
     * 保存holder，已知视频尺寸时设置surface大小，回调
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        QihooLog.debug("SurfaceManager", "mCallback", "surfaceCreated.....");

        surfaceController.surfaceHolder = holder;

        // If both width and height are 0, use the default size of the surface.
        // If either width or height is not 0, setFixedSize.
        if (surfaceController.surfaceWidth != 0 || surfaceController.surfaceHeight != 0) {
            QihooLog.debug("SurfaceManager", "mCallback", "surfaceCreated, will call setFixedSize");
            surfaceController.surfaceHolder.setFixedSize(surfaceController.surfaceWidth, surfaceController.surfaceHeight);
        }
        // 回调信息更新
        if (surfaceController.controlListener != null) {
            // onPlay marks the controller's surface as ready and opens a pending source if the
            // player is Idle.
            surfaceController.controlListener.onPlay();
        }
    }

    /**
     * surface重置，必要时暂停播放并解除display
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        QihooLog.debug("SurfaceManager", "mCallback", "surfaceDestroyed......");

        surfaceController.videoWidth = 0;
        surfaceController.videoHeight = 0;
        surfaceController.surfaceHolder = null;

        if (LibUtils.isLibLoaded()) {
            // Set whether or not the player is playing; the next matching surfaceChanged restarts
            // the player only if it is then Paused or Prepared.
            surfaceController.surfaceReady = true;
            if (surfaceController.mediaPlayer.getState() == States.Started) {
                QihooLog.debug("SurfaceManager", "mCallback", "surfaceDestroyed, will call mediaPlayer pause!");
                surfaceController.playerStateListener.onStopped();
            }

            QihooLog.debug("SurfaceManager", "mCallback", "surfaceDestroyed, will call C detachDisplay!");
            surfaceController.mediaPlayer.detachDisplay();
        }

        // 回调信息更新
        if (surfaceController.controlListener != null) {
            // onSeek clears the controller's surfaceReady, so start and open requests wait for a
            // new surface.
            surfaceController.controlListener.onSeek();
        }
    }
}
