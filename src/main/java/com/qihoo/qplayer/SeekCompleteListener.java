package com.qihoo.qplayer;

/**
 * Notified when a requested seek has finished.
 */
public interface SeekCompleteListener {

	/**
	 * Called to indicate the completion of a seek operation.
	 *
	 * @param qmp
	 *            the MediaPlayer that issued the seek operation
	 */
    void onSeekComplete(QMediaPlayer qmp);
}
