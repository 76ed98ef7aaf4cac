/*
 * LiveDetailFragment notifies this listener when its fullscreen button is tapped.
 */
package com.torlato.fragments;

public interface FullscreenListener {
    void onFullscreenClick();
}
