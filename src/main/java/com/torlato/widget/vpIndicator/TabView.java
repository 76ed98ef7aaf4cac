package com.torlato.widget.vpIndicator;

import android.content.Context;
import android.widget.TextView;

/**
 * Tab label whose width is capped by the owning indicator's maxTabWidth.
 */
class TabView extends TextView{
	public int getPosition() {
		return position;
	}

    final TabPageIndicator indicator;
	int position;
	public TabView(TabPageIndicator tabPageIndicator, Context context) {
		// style attribute of the tab page indicator
		super(context, null, 2130772224);
		
		this.indicator = tabPageIndicator;
	}

	@Override
	public void onMeasure(int w, int h) {
		super.onMeasure(w, h);

		// Re-measure if we went beyond our maximum size.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			// Measures a second time at exactly maxTabWidth when the first pass is wider; a cap of
			// 0 or less means no limit.
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), h);
		}
	}

}
