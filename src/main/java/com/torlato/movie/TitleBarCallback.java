/*
 * Receives title-bar events from TitleBarActivity: clicks with their view, and checkbox changes.
 */
package com.torlato.movie;

import android.view.View;
import android.widget.CompoundButton;

public interface TitleBarCallback {
	public abstract void onRightButtonClick(View v);

	public abstract void onCheckChanged(CompoundButton v, boolean isChecked);
}
