/*
 * An EditText that removes a typed line break and reports the text's length after each change,
 * flagging when a break was removed. The length comes from EmojiManager.countPlainLength, and
 * getRealText passes the plain string through EmojiManager.encodeEmojis.
 */
package com.qihoo.video.emoji.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.qihoo.video.emoji.EmojiManager;

public class EmojiEditText extends EditText {
    private int emojiconSize = -1;
    OnTextLengthChangeListener textLengthListener;
    Boolean suppressChange = false;

    public EmojiEditText(Context context, int id) {
        super(context);
        init(null);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Defaults to the current text size in pixels; only the getter and setter read it
        // afterwards.
        emojiconSize = (int) getTextSize();
        Log.e("tavi", " attrs == null mEmojiconSize " + emojiconSize);
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2,
                    int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence str, int arg1,
                    int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                boolean over = false;
                // suppressChange blocks re-entry: deleting the break below fires this watcher
                // again, the nested call skips the work and clears the flag, and then the outer
                // call goes on to report.
                if (!suppressChange) {
                    Editable str = getText();
                    String s = str.toString();
                    // Only the first break is removed per pass, so pasting "a\nb\nc" leaves
                    // "ab\nc" and reports over as true.
                    int idx = s.indexOf('\n');
                    if (idx != -1) {
                        // a line break means the user pressed enter: remove it and report it
                        over = true;
                        suppressChange = true;
                        str.delete(idx, idx + 1);
                    }
                    if (textLengthListener != null) {
                        // Reads getText again so the count excludes the break that was just
                        // deleted.
                        int length = EmojiManager.getInstance().countPlainLength(
                                getContext(), getText());
                        textLengthListener.onTextLengthChanged(length, over);
                    }
                }
                suppressChange = false;
            }
        });
    }

    public int getEmojiconSize() {
        return emojiconSize;
    }

    public String getRealText() {
        Editable src = super.getText();
        String str = src.toString();
        String result = EmojiManager.getInstance().encodeEmojis(str);
        return result;
    }

    public void setEmojiconSize(int size) {
        emojiconSize = size;
        // Re-assigns the current text, which also runs the watcher above and reports the length
        // again.
        super.setText(getText());
    }

    public void setOnTextLengthChangeListener(OnTextLengthChangeListener listener) {
        this.textLengthListener = listener;
    }
}
