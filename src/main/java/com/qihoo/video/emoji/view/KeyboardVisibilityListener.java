package com.qihoo.video.emoji.view;

/**
 * Called with true when the soft keyboard comes up and false when it goes down.
 */
public interface KeyboardVisibilityListener {
    void onKeyboardVisibilityChanged(boolean visible);
}
