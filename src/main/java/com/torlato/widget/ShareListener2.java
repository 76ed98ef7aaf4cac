/*
 * Called with no arguments when the detail widget's share button is clicked.
 */
package com.torlato.widget;

public interface ShareListener2 {
	public void onShare();
}
