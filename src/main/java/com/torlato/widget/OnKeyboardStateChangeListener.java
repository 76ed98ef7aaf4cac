/*
 * Callback EmojiInputView2 fires with true when the soft keyboard appears and false when it hides.
 */
package com.torlato.widget;

public interface OnKeyboardStateChangeListener {
    void onKeyboardStateChanged(boolean visible);
}
