package com.qihoo.video.emoji.view;

import android.app.Activity;
import android.view.View;

/**
 * An input view whose emoji panel an EmojiPanelSwitcher swaps with the soft keyboard.
 */
public interface EmojiPanelHost {
    void onPanelShown();

    void onPanelHidden();

    /** The panel takes the keyboard's height, so switching does not move the input bar. */
    void setKeyboardHeight(int keyboardHeight);

    EmojiEditText getEditText();

    Activity getActivity();

    View getView();

    View getEmojiPanelView();
}
