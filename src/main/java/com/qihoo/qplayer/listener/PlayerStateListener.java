/*
 * Callback interface told, without arguments, when playback starts or stops.
 */
package com.qihoo.qplayer.listener;

public interface PlayerStateListener {
	public void onStarted();

	public void onStopped();
}
