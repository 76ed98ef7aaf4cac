/*
 * Callback invoked when the small control view's share button is clicked.
 */
package com.torlato.play;

public interface ShareListener {
    public void onShare();
}
