package com.qihoo.qplayer;

/**
 * Receives buffering progress. Percent runs from 0 at the start of buffering to 100 at the end.
 */
public interface BufferingUpdateListener {

	/**
	 * Called to update the buffering status of a media stream.
	 *
	 * @param qmp
	 *            the MediaPlayer corresponding to this callback
	 * @param percent
	 *            the percentage (0-100) of the content that has been buffered
	 */
    void onBufferingUpdate(QMediaPlayer qmp, int percent);
}
