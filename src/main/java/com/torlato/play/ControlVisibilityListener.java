/*
 * Listener interface with one method to switch translucent status on or off.
 */
package com.torlato.play;

public interface ControlVisibilityListener {
	public void setTranslucentStatus(boolean on);
}
