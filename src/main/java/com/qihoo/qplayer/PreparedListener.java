package com.qihoo.qplayer;

/**
 * Notified when asynchronous preparation finishes.
 */
public interface PreparedListener {

	/**
	 * Called when the media file is ready for playback.
	 *
	 * @param qmp
	 *            the MediaPlayer that is ready for playback
	 */
	void onPrepared(QMediaPlayer qmp);
}
