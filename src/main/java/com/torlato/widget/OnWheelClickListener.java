package com.torlato.widget;

/**
 * Wheel clicked listener interface.
 * <p>The onClicked method is called whenever wheel is clicked
 * <li> {@link #onClicked(WheelView, int)} changed</li>
 */

public interface OnWheelClickListener {
    /**
     * Callback method to be invoked when the wheel are clicked
     *
     * @param wheel the wheel view
     * @param item  the item index
     */
    void onClicked(WheelView wheel, int item);
}
