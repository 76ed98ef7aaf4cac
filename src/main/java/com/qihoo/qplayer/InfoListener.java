package com.qihoo.qplayer;

/**
 * Also receives the raw xstm or data string before preparation.
 */
public interface InfoListener {

	/**
	 * Called to pass on information about the media source.
	 *
	 * @param qmp
	 *            the MediaPlayer corresponding to this callback
	 * @param what
	 *            the information passed on
	 */
	void onInfo(QMediaPlayer qmp, Object what);
}
