/*
 * Adds nothing to ViewPager's page change callbacks; used as a named type.
 */
package com.torlato.widget.vpIndicator;

import android.support.v4.view.ViewPager;

public interface ViewPagerListener extends ViewPager.OnPageChangeListener {
}
