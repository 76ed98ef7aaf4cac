/*
 * Receives the horizontal offset whenever the pages scroll.
 */
package com.torlato.widget.vpIndicator;

public interface PageScrollListener {
	void onPageScrolled(int offsetX);
}
