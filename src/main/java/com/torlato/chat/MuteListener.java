/*
 * Callback whose one method receives a mute end time as a Long.
 */
package com.torlato.chat;

public interface MuteListener {
	void onMuteTimeChanged(Long muteUntil);
}
