package com.qihoo.qplayer;

/**
 * Reports playback progress, with the total duration in milliseconds.
 */
public interface ProgressListener {

	/**
	 * Called to report playback progress.
	 * 
	 * @param qmp the MediaPlayer corresponding to this callback
	 * @param currentPosition currentPosition
	 * @param totalDuration the duration of total in millisecond
	 */
	void onProgress(QMediaPlayer qmp, int currentPosition, int totalDuration);
}
