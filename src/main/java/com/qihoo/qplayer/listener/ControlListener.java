/*
 * Callback interface for play, pause and seek events; no arguments are passed.
 */
package com.qihoo.qplayer.listener;

public interface ControlListener {
	void onPlay();

	void onPause();

	void onSeek();
}
