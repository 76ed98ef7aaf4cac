/*
 * getActivity always returns null here, and release does nothing.
 */
package com.torlato.widget;

import android.app.Activity;

public class ActivityProvider {

	public Activity getActivity() {
		return null;
	}

	public void release() {
	}
}
