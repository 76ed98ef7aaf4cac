/*
 * Declares the two playback queries a controller exposes: position and duration.
 */
package com.torlato.play;

public interface IMediaPlayerController {

	int getCurrentPosition();
	
	int getDuration();
	
}
