/*
 * Pair of hooks for UI changes when a control is shown or hidden.
 */
package com.torlato.play;

public interface PlayerControl {

    /**
     * show起来的时候的UI变化
     */
    void onShow();

    /**
     * hide掉的时候的UI变化
     */
    void onHide();
}
