/*
 * Receives the real text from EmojiInputView2 once it passes the length and emptiness checks.
 */
package com.torlato.widget;

public interface OnSendTextListener2 {
    void onSendText(String realText);
}
