/*
 * Two no-argument callbacks, one to show and one to hide playback.
 */
package com.torlato.play;

public interface PlaybackActions {
	public void showPlayback();

	public void hidePlayback();
}
