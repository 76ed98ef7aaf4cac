/*
 * ViewPager that treats any HorizontalScrollView child as able to scroll, so that child gets
 * horizontal swipes instead of the pager.
 */
package com.torlato.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		this(context, null);
	}

	public CustomViewPager(Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof HorizontalScrollView) {
			return true;
		}else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		boolean re = false;
		// Any exception from the base interception is dropped and reported as not intercepting.
		try {
			re = super.onInterceptTouchEvent(ev);
			
		} catch (Exception e) {
		}
		return re;
	}
	
}
