package com.torlato.widget.vpIndicator;

/**
 * This interface is for a pager adapter able to show icons in the indicator.
 */
public interface IconPagerAdapter {

	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	int getCount();
}
