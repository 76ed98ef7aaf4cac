/*
 * Receives the new checked state when a checkbox in a CheckableAdapter row changes.
 */
package com.torlato.adapter;

/**
 * 可选择列表Item选择监听器
 */
public interface OnCheckedListener {
	public void onChecked(boolean selected);
}
