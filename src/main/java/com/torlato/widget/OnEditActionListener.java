package com.torlato.widget;

/**
 * 编辑bar上左右点击事件
 */
public interface OnEditActionListener {
	/**
	 * @param key
	 *            根据key区分左按键和右按键 0:左按键 1：右按键
	 */
	void onEditAction(EditActionWidget widget, int key);
}
