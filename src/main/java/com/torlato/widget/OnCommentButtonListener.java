/*
 * Callback fired when the comment header's more button is tapped.
 */
package com.torlato.widget;

public interface OnCommentButtonListener {
    void onCommentButtonClick();
}
