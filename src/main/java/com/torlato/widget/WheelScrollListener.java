package com.torlato.widget;

/**
 * Callbacks from WheelScroller to the wheel that owns it.
 */
public interface WheelScrollListener {
    /**
     * Scrolling started
     */
    void onStart();

    /**
     * Scrolling finished
     */
    void onFinish();

    /**
     * Scrolling
     *
     * @param velY the scrolled distance
     */
    void onScroll(int velY);

    /**
     * reset currItemIndex
     */
    void onReset();

}
