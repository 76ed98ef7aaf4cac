/*
 * Connects a surface view's holder to a media player so that video is drawn only when the surface
 * matches the video's size. The constructor sets RGB_565 format, registers the holder callback and
 * a video-size listener, and makes the view focusable. The size listener records the video size,
 * passes it to the view and fixes the holder's buffer to it; surfaceChanged attaches the display
 * once the surface reports that exact size. On destruction the player is paused through the
 * command receiver, the display is detached and a restart is flagged for the next matching
 * surfaceChanged.
 */
package com.qihoo.qplayer.controller;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.VideoSizeChangedListener;
import com.qihoo.qplayer.receiver.ISurfaceCommandReceiver;
import com.qihoo.qplayer.receiver.ISurfaceHolderCallBackReceiver;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.QihooSurfaceView;

/**
 * 
 * @ClassName: SurfaceManager
 * @Description: 控制surfaceView生命周期
 * 
 */
public class SurfaceManager {

	protected static final String CLASS_NAME = "SurfaceManager";

	/**
	 * Holds the holder from surfaceCreated until surfaceDestroyed sets it to null, so
	 * onVideoSizeChanged must check it before sizing the buffer.
	 */
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Set on destruction when the native library is loaded; only the next surfaceChanged that
	 * attaches the display clears it and resumes playback.
	 */
	private boolean mNeedRestart = false;

	private QihooSurfaceView mSurfaceView;

	private QMediaPlayer mMediaPlayer;

	private ISurfaceCommandReceiver mReceiver;

	/**
	 * Surface size comes from surfaceChanged and is reset to zero on destruction, so no later size
	 * check can match until the surface changes again.
	 */
	private int mSurfaceWidth;

	private int mSurfaceHeight;

	/**
	 * Video size from onVideoSizeChanged, read by every surface callback.
	 */
	private int mVideoWidth;

	private int mVideoHeight;

	private ISurfaceHolderCallBackReceiver mListener;

	SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

		public void surfaceCreated(SurfaceHolder holder) {
			QihooLog.debug(CLASS_NAME, "mCallback", "surfaceCreated.....");
			mSurfaceHolder = holder;
			// Either known dimension resizes the new surface's buffer to the video, which makes
			// Android report that size in the following surfaceChanged.
			if (mVideoWidth != 0 || mVideoHeight != 0) {
				QihooLog.debug(CLASS_NAME, "mCallback", "surfaceCreated, will call setFixedSize");
				mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
			}
			if (mListener != null) {
				mListener.onSurfaceCreated();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged.....");
			QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged, format = " + format);
			mSurfaceWidth = width;
			mSurfaceHeight = height;

			QihooLog.debug(CLASS_NAME, "mCallback", "mSurfaceWidth=" + width + ", mSurfaceHeight=" + height);
			QihooLog.debug(CLASS_NAME, "mCallback", "mVideoWidth=" + mVideoWidth
					+ ", mVideoHeight=" + mVideoHeight);
			// Example: with video 1280x720, a 1080x1920 surface is not attached; once setFixedSize
			// produces a 1280x720 surfaceChanged, setDisplay runs.
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				boolean isValidState = (mVideoWidth == mSurfaceWidth && mVideoHeight == mSurfaceHeight);
				if (LibUtils.isLibLoaded() && isValidState) {
					QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged, will call setDisplay!");
					mMediaPlayer.setDisplay(holder);
					// Resumes only if the surface was destroyed earlier and the player stayed
					// Paused or Prepared.
					if (mNeedRestart) {
						mNeedRestart = false;
						try {
							if (mMediaPlayer.getState() == QMediaPlayer.States.Paused
									|| mMediaPlayer.getState() == QMediaPlayer.States.Prepared) {
								QihooLog.debug(CLASS_NAME, "mCallback", "surfaceChanged, will call mediaPlayer start!");
								mReceiver.start();
							}
						} catch (IllegalStateException e) {
							QihooLog.error(CLASS_NAME, "mCallback", e);
						}
					}
				}

				// The listener hears of the change whenever both video dimensions are known, even
				// when the display was not attached.
				if (mListener != null) {
					mListener.onSurfaceChanged();
				}
			} else {
				QihooLog.debug(CLASS_NAME, "mCallback", "mVideoWidth or mVideoHeight is 0 !");
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			QihooLog.debug(CLASS_NAME, "mCallback", "surfaceDestroyed......");
			mSurfaceWidth = 0;
			mSurfaceHeight = 0;
			mSurfaceHolder = null;
			if (LibUtils.isLibLoaded()) {
				// The flag is set before pausing, so recreation also resumes a player that was
				// already paused.
				mNeedRestart = true;
				if (mMediaPlayer.getState() == QMediaPlayer.States.Started) {
					QihooLog.debug(CLASS_NAME, "mCallback", "surfaceDestroyed, will call mediaPlayer pause!");
					mReceiver.pause();
				}
				QihooLog.debug(CLASS_NAME, "mCallback", "surfaceDestroyed, will call C detachDisplay!");
				mMediaPlayer.detachDisplay();
			}
			if (mListener != null) {
				mListener.onSurfaceDestroyed();
			}
		}
	};
	/**
	 * Receives size reports from the player and drives attachment and buffer sizing.
	 */
	VideoSizeChangedListener mVideoSizeChangedListener = new VideoSizeChangedListener() {

		public void onVideoSizeChanged(QMediaPlayer mp, int width, int height) {
			QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "......");
			mVideoWidth = width;
			mVideoHeight = height;
			// A zero in either reported dimension falls back to the player's own width and height.
			if (mVideoWidth == 0 || mVideoHeight == 0) {
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();
			}
			QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "Video size: "
					+ mVideoWidth + "/" + mVideoHeight);
			// Covers the case where the surface already has the video's size before this report
			// arrives, so surfaceChanged found no video size to match.
			if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight) {
				QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "will call setDisplay ! ");
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}

			if (mVideoWidth != 0 && mVideoHeight != 0) {
				mSurfaceView.setVideoDimension(mVideoWidth, mVideoHeight);
			}

			if (mVideoWidth != 0 && mVideoHeight != 0 && mSurfaceHolder != null) {
				QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "will call setFixedSize.");
				mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
			} else {
				if (mSurfaceHolder == null) {
					QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "mSurfaceHolder is null");
				} else {
					QihooLog.debug(CLASS_NAME, "onVideoSizeChanged", "mVideoWidth or mVideoHeight is 0.");
				}
			}
		}
	};

	/**
	 * Registers both listeners here, so the manager must be built before the surface is created
	 * and before the player reports a size.
	 */
	public SurfaceManager(QihooSurfaceView surfaceView,
			QMediaPlayer mediaPlayer) {
		mSurfaceView = surfaceView;
		mMediaPlayer = mediaPlayer;
		mSurfaceView.getHolder().setFormat(PixelFormat.RGB_565);
		mSurfaceView.getHolder().addCallback(mCallback);
		mSurfaceView.setFocusable(true);
		mSurfaceView.setFocusableInTouchMode(true);
		mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
	}

	public void setSurfaceHolderListener(ISurfaceHolderCallBackReceiver listener) {
		mListener = listener;
	}

	/**
	 * The receiver is called without a null check when a started player's surface is destroyed, so
	 * set it before that can happen.
	 */
	public void setSurfaceCommandReceiver(ISurfaceCommandReceiver receiver) {
		mReceiver = receiver;
	}

}
