/*
 * Callback pair for BottomDialog's positive and negative buttons; the dialog closes after either
 * one.
 */
package com.torlato.widget;

public interface OnDialogButtonListener {
	void onConfirm();

	void onCancel();
}
