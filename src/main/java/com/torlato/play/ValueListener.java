/*
 * One-method listener reporting a changed value as a float percent.
 */
package com.torlato.play;

public interface ValueListener {
	public void onValueChanged(float percent);
}
