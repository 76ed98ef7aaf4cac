/*
 * Receives text to send; the emoji input view calls it when sending.
 */
package com.torlato.widget;

public interface OnSendTextListener {
    void onSendDanmaku(String text);
}
