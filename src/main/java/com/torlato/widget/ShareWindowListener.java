/*
 * Callbacks that ShareWindow fires when its dialog is shown and when it is dismissed.
 */
package com.torlato.widget;

public interface ShareWindowListener {

    void onShow();

    void onDismiss(boolean shared);
}
