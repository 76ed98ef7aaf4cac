/*
 * Listener for touch gestures covering a scroll from down through start, deltas and end to up,
 * plus flings; scroll start also reports which view type is scrolled.
 */
package com.torlato.play;

import android.view.MotionEvent;

public interface GestureListener {
	public void onScroll2(float dx, float dy);

	public void onDown(MotionEvent e);

	public void onScrollStart(GestureDetectorController.ScrollViewType scrollViewType);

	public void onScrollStartWithEvent(GestureDetectorController.ScrollViewType scrollViewType, MotionEvent e);

	public void onFling(float velocityX, float velocityY);

	public void onUp(MotionEvent e);

	public void onScrollEnd(float dx, float dy);
}
