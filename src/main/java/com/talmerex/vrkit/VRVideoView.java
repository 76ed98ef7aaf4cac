package com.talmerex.vrkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

/**
 * Shows the video of its player on a plain surface; the render and control modes are kept, and
 * the picture is drawn flat in every mode.
 */
public class VRVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private ArcMediaPlayer mediaPlayer;
    private VRConst.RenderMode renderMode = VRConst.RenderMode.FULLVIEW;
    private VRConst.ControlMode controlMode = VRConst.ControlMode.TOUCH;

    public VRVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setRenderMode(VRConst.RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void setControlMode(VRConst.ControlMode controlMode) {
        this.controlMode = controlMode;
    }

    /** The player draws on this view's surface, now if it exists or once it is created. */
    public void setMediaPlayer(ArcMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        if (mediaPlayer != null && getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
