/*
 * Called when the detail widget's VR button is clicked.
 */
package com.torlato.widget;

public interface MovieVRListener2 {
	public void onVRClick();
}
