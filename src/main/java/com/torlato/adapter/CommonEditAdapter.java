/*
 * Base class for editable lists. Subclasses register this adapter as the OnCheckedChangeListener
 * of their row checkboxes. Each check change is then passed as a boolean to the single
 * SelectedOneStatusChangeListener. Setting a listener replaces the previous one, and while it is
 * null, changes are dropped.
 */
package com.torlato.adapter;

import android.widget.CompoundButton;

public abstract class CommonEditAdapter extends BaseListAdapter implements
		CompoundButton.OnCheckedChangeListener {

	private SelectedOneStatusChangeListener selectedOneListener = null;

	public interface SelectedOneStatusChangeListener {
		void SelectedOneStatusChange(boolean aStatus);
	}

	public void SetSelectedOneStatusChangeListener(
			SelectedOneStatusChangeListener aListener) {
		selectedOneListener = aListener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (selectedOneListener != null) {
			selectedOneListener.SelectedOneStatusChange(isChecked);
		}
	}

}
