/*
 * Forwards checkbox changes to an optional OnCheckedListener; subclasses register this adapter as
 * the change listener on their checkboxes.
 */
package com.torlato.adapter;

import android.widget.CompoundButton;

/**
 * 可选择列表适配器
 */
public abstract class CheckableAdapter extends BaseListAdapter implements CompoundButton.OnCheckedChangeListener {
	private OnCheckedListener listener = null;
	
	public void setListener(OnCheckedListener l) {
		listener = l;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes are dropped when no listener is set, and only the new state is passed on.
		if (listener != null) {
			listener.onChecked(isChecked);
		}
	}
	
}
