package com.qihoo.video.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.EmojiStyleable;

/**
 * TextView that shows "[:name]" emoji codes in its text as emoji images, sized by the
 * emojiconSize attribute (the text size by default).
 */
public class EmojiTextView extends TextView {
    private int emojiconSize;

    public EmojiTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        emojiconSize = (int) getTextSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, EmojiStyleable.Emojicon);
            emojiconSize = (int) a.getDimension(EmojiStyleable.Emojicon_emojiconSize, getTextSize());
            a.recycle();
        }
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text) && !isInEditMode()) {
            text = EmojiManager.getInstance().applyEmojiSpans(getContext(), new SpannableStringBuilder(text), emojiconSize);
        }
        super.setText(text, type);
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        setText(getText());
    }
}
