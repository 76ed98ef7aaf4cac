/*
 * Start and stop callbacks plus progress updates carrying one integer value.
 */
package com.qihoo.qplayer.listener;

public interface ProgressListener {
	public void onStarted();

	public void onStopped();

	void onProgress(int progress);
}
