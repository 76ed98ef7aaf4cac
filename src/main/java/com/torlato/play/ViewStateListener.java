/*
 * Reports a view together with whether it is visible.
 */
package com.torlato.play;

import android.view.View;

public interface ViewStateListener {
	public void onViewChanged(Boolean isVisible, View view);
}
