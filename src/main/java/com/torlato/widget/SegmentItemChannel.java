/*
 * A segment tab like SegmentItem but with no left or right padding.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SegmentItemChannel extends SegmentItem{

	public SegmentItemChannel(Context context) {
		this(context, null);
	}
	
	public SegmentItemChannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SegmentItemChannel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		super.setPadding(0,getPaddingTop(), 0, getPaddingBottom());
	}

}
