package com.qihoo.qplayer;

/**
 * Receives errors. what distinguishes the error kind, and extra carries codes or data.
 */
public interface ErrorListener {

	/**
	 * Called to indicate an error.
	 *
	 * @param qmp
	 *            the MediaPlayer corresponding to this callback
	 * @param what
	 *            the type of error that has occurred
	 * @param extra
	 *            an extra code, specific to the error.
	 */
	void onError(QMediaPlayer qmp, int what, Object extra);
}
