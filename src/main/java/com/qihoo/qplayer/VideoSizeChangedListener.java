package com.qihoo.qplayer;

/**
 * Notified when the native player reports new video dimensions, which arrive as message arguments.
 */
public interface VideoSizeChangedListener {

	/**
	 * Called to indicate the video size. The size (width and height) of the
	 * video.
	 *
	 * @param qmp
	 *            the MediaPlayer corresponding to this callback
	 * @param width
	 *            the width of the video
	 * @param height
	 *            the height of the video
	 */
    void onVideoSizeChanged(QMediaPlayer qmp, int width, int height);
}
