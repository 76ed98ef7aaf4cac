/*
 * A TextView that starts dark grey when inflated from XML and consumes every touch.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ButtonCus extends TextView{

	private int uncheckedTextColor = Color.argb(255, 43, 43, 43);
	public ButtonCus(Context context) {
		super(context);
	}
	public ButtonCus(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setTextColor(this.uncheckedTextColor);
}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Returns true whatever super decides, so the rest of the gesture stays here.
		return true;
	}
}
