/*
 * Receives the counted text length and whether a line break was removed.
 */
package com.qihoo.video.emoji.view;

public abstract interface OnTextLengthChangeListener {

    void onTextLengthChanged(int length, boolean over);
}
