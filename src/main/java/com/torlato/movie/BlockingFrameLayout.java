/*
 * Black container whose onTouchEvent claims every touch its children leave unhandled, so touches
 * do not pass to views behind it.
 */
package com.torlato.movie;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class BlockingFrameLayout extends FrameLayout{

	public BlockingFrameLayout(Context context) {
		super(context);
        setBackgroundColor(Color.BLACK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
