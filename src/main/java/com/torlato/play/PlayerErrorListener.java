/*
 * MoviePlayerController notifies this single callback after it handles a playback error.
 */
package com.torlato.play;

public interface PlayerErrorListener {
	public void onError();
}
