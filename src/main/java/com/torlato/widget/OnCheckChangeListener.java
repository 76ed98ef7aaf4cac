package com.torlato.widget;

/**
 * Reports a change in the select-all state.
 */
public interface OnCheckChangeListener {
	/**
	 * @param check
	 *            全选按钮改变状态
	 */
	void onCheckChanged(boolean check);
}
