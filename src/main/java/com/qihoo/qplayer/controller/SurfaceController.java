/*
 * Binds a surface view to a media player. The constructor sets the view's holder to 16-bit RGB 565
 * pixels, registers a surface callback, makes the view focusable in both normal and touch mode,
 * and hooks a video-size listener onto the player. Both the callback and the listener are built in
 * field initializers with a reference to this controller, so they already exist when the
 * constructor body registers them.
 */
package com.qihoo.qplayer.controller;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.VideoSizeChangedListener;
import com.qihoo.qplayer.listener.ControlListener;
import com.qihoo.qplayer.listener.PlayerStateListener;
import com.qihoo.qplayer.view.QihooSurfaceView;

public class SurfaceController {
	QihooSurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	QMediaPlayer mediaPlayer;

	PlayerStateListener playerStateListener;
	ControlListener controlListener;

	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;

	boolean surfaceReady = false;
	SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
	VideoSizeChangedListener videoSizeListener = new SurfaceVideoSizeListener(this);

	/**
	 * constructors
	 */
	public SurfaceController(QihooSurfaceView surfaceView,QMediaPlayer mediaPlayer) {
		this.surfaceView = surfaceView;
		this.mediaPlayer = mediaPlayer;

		this.surfaceView.getHolder().setFormat(PixelFormat.RGB_565);
		this.surfaceView.getHolder().addCallback(surfaceCallback);
		this.surfaceView.setFocusable(true);
		this.surfaceView.setFocusableInTouchMode(true);
		this.mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
	}

	public void setPlayerStateListener(
			PlayerStateListener playerStateListener) {
		this.playerStateListener = playerStateListener;
	}

	public void setControlListener(ControlListener controlListener) {
		this.controlListener = controlListener;
	}
}
