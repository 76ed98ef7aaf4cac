/*
 * Turns touch events into scroll distances for a wheel, and animates flings and programmatic
 * scrolls with a Scroller. Drags are reported directly from onTouchEvent. Flings and startScroll
 * are stepped by ScrollHandler on the message queue, which reads and writes scroller and
 * scrollOffset. Ending a scroll calls listener.onReset, and a finish message then plays out any
 * motion still running before onFinish. isScrolling makes onStart and onFinish fire once per
 * scroll.
 */
package com.torlato.widget;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scrolling class 此类负责监听onTouchEvent事件，并执行滚动动画
 */
public class WheelScroller {
    /**
     * Scrolling listener interface
     * 滚动监听接口
     */
    WheelScrollListener listener;

    private GestureDetector gestureDetector;
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingListener(this);

    Scroller scroller;
    /**
     * Scroller Y at the previous step. It is reset to 0 whenever an animation starts, so steps are
     * measured from there.
     */
    int scrollOffset;
    private float lastTouchY;
    private boolean isScrolling;

    private Context context;

    public WheelScroller(Context context, WheelScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    /**
     * send scroller message
     *
     * @param what the next message code
     */
    void scheduleMessage(int what) {
        // Clearing both codes first keeps a single message loop running.
        clearMessages();
        handler.sendEmptyMessage(what);
    }

    /**
     * Clears messages from queue
     */
    private void clearMessages() {
        handler.removeMessages(scrollMessage);
        handler.removeMessages(finishMessage);
    }

    /**
     * notify finished scrolling
     */
    final void finishScrolling() {
        // If onReset starts a scroll, its scroll message is cleared here. The finish message then
        // drives that motion to its end, which ends in onFinish rather than another reset.
        listener.onReset();
        scheduleMessage(finishMessage);
    }

    private void notifyScrollStarted() {
        if (!isScrolling) {
            isScrolling = true;
            listener.onStart();
        }
    }

    /**
     * Stops scrolling
     */
    public void stopScrolling() {
        // Pending messages stay queued; the next one finds the scroller finished and takes the
        // finish path.
        scroller.forceFinished(true);
    }

    /**
     * Starts scrolling
     *
     * @param velocityY the scrolling distance
     * @param timeDuration the scrolling duration, 0 for the default duration
     */
    public void startScroll(int velocityY, int timeDuration) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        // A duration of 0 means the 400 ms default.
        scroller.startScroll(0, 0, 0, velocityY, (timeDuration != 0) ? timeDuration : DEF_SCROLLING_DURATION);
        scheduleMessage(scrollMessage);
        notifyScrollStarted();
    }

    /**
     * Sets interpolator to scroller
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        // The old animation is stopped because the new Scroller replaces it and starts idle.
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Handler that drives the scrolling messages
     */
    Handler handler = new ScrollHandler(this);

    static final int scrollMessage = 0;
    static final int finishMessage = 1;

    /**
     * Scrolling duration
     */
    private static final int DEF_SCROLLING_DURATION = 400;


    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch down stops any animation and drops pending messages, so the drag takes
                // over.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance since the last reported move, in whole pixels. Under one pixel nothing
                // is reported and lastTouchY is kept, so small moves add up.
                int dis = (int) (event.getY() - lastTouchY);
                if (dis != 0) {
                    notifyScrollStarted();
                    listener.onScroll(dis);
                    lastTouchY = event.getY();
                }
                break;
        }

        // A release the detector does not consume ends the scroll here. A fling is consumed by
        // FlingListener, and its animation ends through ScrollHandler.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        // Always consumes the event, so the following moves and the release arrive here.
        return true;
    }

    /**
     * Notifies listener that scrolling is finished
     */
    void notifyScrollFinished() {
        if (isScrolling) {
            listener.onFinish();
            isScrolling = false;
        }
    }


}
