/*
 * Chat input bar built on EmojiInputView. It caps text at 140 characters, tints the bar and its
 * emoji panel, and supplies the layout and the emoji and keyboard icons that the base class asks
 * for.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torlato.movie.R;

public class ChatInputWidget extends EmojiInputView {

    public ChatInputWidget(Context context) {
        this(context, null);
    }

    public ChatInputWidget(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxTextLength(140);
        trySend();
        this.setBackgroundColor(getResources().getColor(R.color.chat_item_bg));

    }

    /**
     * Despite its name, this sends nothing; it only recolours the emoji panel, so it must run
     * after super() has created emojiPanel.
     */
    private void trySend() {
        emojiPanel.setBackgroundColor(getResources().getColor(R.color.base_hint_black));

    }

    public void setInputHint(String hint) {
        inputEditText.setHint(hint);
    }

    @Override
    protected int getEmojiIcon() {
        return R.drawable.icon_biaoqing;
    }

    @Override
    protected int getKeyboardIcon() {
        return R.drawable.but_jianpian;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.emoji_input_layout;
    }

}
