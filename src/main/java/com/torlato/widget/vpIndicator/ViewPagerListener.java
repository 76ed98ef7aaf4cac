package com.torlato.widget.vpIndicator;

import android.support.v4.view.dm;

/**
 * Page change listener type used by the indicator.
 */
public interface ViewPagerListener extends dm {
}
