/*
 * Handles video size reports from the player: it stores the size in the SurfaceController, sizes
 * the surface view and surface holder to it, and attaches the display at once when the surface
 * already has that size.
 */
package com.qihoo.qplayer.controller;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.VideoSizeChangedListener;
import com.qihoo.qplayer.utils.QihooLog;

/**
 * Video Size Listener
 */
class SurfaceVideoSizeListener implements VideoSizeChangedListener {

    final SurfaceController surfaceController;

    SurfaceVideoSizeListener(SurfaceController surfaceController) {
        this.surfaceController = surfaceController;
    }

    /**
     * 视频宽高
     */
    @Override
    public void onVideoSizeChanged(QMediaPlayer mp, int width, int height) {
        QihooLog.debug("SurfaceManager", "onVideoSizeChanged", "......");
        // If either reported value is 0, both fall back to the size the player gives directly.
        surfaceController.surfaceWidth = width;
        surfaceController.surfaceHeight = height;
        if (surfaceController.surfaceWidth == 0 || surfaceController.surfaceHeight == 0) {
            surfaceController.surfaceWidth = mp.getVideoWidth();
            surfaceController.surfaceHeight = mp.getVideoHeight();
        }

        QihooLog.debug("SurfaceManager", "onVideoSizeChanged", "Video size: " + surfaceController.surfaceWidth + "/"
                + surfaceController.surfaceHeight);

        // If the surface already has this size, the display is attached here; otherwise
        // SurfaceCallback attaches it when surfaceChanged reports the matching size.
        if ((surfaceController.videoWidth == surfaceController.surfaceWidth)
                && surfaceController.videoHeight == surfaceController.surfaceHeight) {
            QihooLog.debug("SurfaceManager", "onVideoSizeChanged", "will call setDisplay ! ");
            surfaceController.mediaPlayer.setDisplay(surfaceController.surfaceHolder);
        }

        if (surfaceController.surfaceWidth != 0 && surfaceController.surfaceHeight != 0) {
            surfaceController.surfaceView.setVideoDimension(surfaceController.surfaceWidth, surfaceController.surfaceHeight);
        }

        // setFixedSize needs a live holder; when the surface does not exist yet, surfaceCreated
        // applies the stored size later.
        if (surfaceController.surfaceWidth != 0 && surfaceController.surfaceHeight != 0
                && surfaceController.surfaceHolder != null) {
            QihooLog.debug("SurfaceManager", "onVideoSizeChanged", "will call setFixedSize.");
            surfaceController.surfaceHolder.setFixedSize(surfaceController.surfaceWidth, surfaceController.surfaceHeight);
        } else {
            if (surfaceController.surfaceHolder == null) {
                QihooLog.debug("SurfaceManager", "onVideoSizeChanged", "mSurfaceHolder is null");
            } else {
                QihooLog.debug("SurfaceManager", "onVideoSizeChanged", "mVideoWidth or mVideoHeight is 0.");
            }
        }
    }

}
