/*
 * Close callback, fired by the comment widget's back button and blank area.
 */
package com.torlato.widget;

public interface OnCloseListener {
    void onClose();
}
