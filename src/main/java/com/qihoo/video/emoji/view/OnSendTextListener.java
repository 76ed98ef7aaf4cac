/*
 * Receives the text from getRealText when a send passes its checks.
 */
package com.qihoo.video.emoji.view;

public interface OnSendTextListener {
    void onSendText(String text);
}
