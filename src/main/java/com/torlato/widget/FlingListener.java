/*
 * Gesture callbacks for WheelScroller. Scroll gestures are consumed without action, since drags
 * are handled in onTouchEvent. A fling starts the owner's scroller and its scroll-message loop.
 */
package com.torlato.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingListener extends GestureDetector.SimpleOnGestureListener {

    final WheelScroller owner;

    FlingListener(WheelScroller scroller) {
        owner = scroller;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.scrollOffset = 0;
        // The velocity is negated and Y is left unbounded. Returning true tells onTouchEvent not
        // to finish on this release.
        owner.scroller.fling(0, owner.scrollOffset, 0, (int) -velocityY, 0, 0, -2147483647, 2147483647);
        owner.scheduleMessage(WheelScroller.scrollMessage);
        return true;
    }
}
