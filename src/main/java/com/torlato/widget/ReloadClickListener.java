package com.torlato.widget;

/**
 * Called when the player's error view is tapped to retry.
 */
public interface ReloadClickListener {
    void onReloadClick();
}
