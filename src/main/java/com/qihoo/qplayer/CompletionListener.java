package com.qihoo.qplayer;

/**
 * Notified once playback reaches the end of the source.
 */
public interface CompletionListener {

	/**
	 * Called when the end of a media source has been reached during playback.
	 *
	 * @param qmp
	 *            the MediaPlayer that reached the end of the file
	 */
	void onCompletion(QMediaPlayer qmp);
}
