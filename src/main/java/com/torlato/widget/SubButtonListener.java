/*
 * Receives a SubButton when it is added or removed.
 */
package com.torlato.widget;

public interface SubButtonListener {
	public void onSubButtonRemoved(SubButton button);

	public void onSubButtonAdded(SubButton button);

}
