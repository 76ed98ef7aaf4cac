/*
 * Notified with the index of a newly selected tab.
 */
package com.torlato.widget.vpIndicator;

public interface TabSelectListener {
	void onTabSelected(int index);

}
