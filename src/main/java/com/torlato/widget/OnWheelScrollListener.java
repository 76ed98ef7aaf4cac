package com.torlato.widget;

/**
 * Wheel scrolled listener interface.
 * <p>滚动监听器
 * The onScrollingStarted and onScrollingFinished methods are called when wheel scrolling starts or finishes
 * <li>{@link #onScrollingStarted(WheelView)} started</li>
 * <li>{@link #onScrollingFinished(WheelView)} finished</li>
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed
     *
     * 滑动开始
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed
     *
     * 滑动结束
     */
    void onScrollingFinished(WheelView wheel);
}
