package com.torlato.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged method is called whenever current wheel positions is changed:
 * 当前选中项监听器
 * <li> {@link #onChanged(WheelView, int, int)} changed</li>
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    the wheel view whose state has changed
     * @param oldIndex the old value of current item
     * @param newIndex the new value of current item
     */
    void onChanged(WheelView wheel, int oldIndex, int newIndex);
}
