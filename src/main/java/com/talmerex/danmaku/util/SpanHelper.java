package com.talmerex.danmaku.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.talmerex.danmaku.Comment;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Builds a danmaku's text: the sender's avatar, the message and, when agrees are shown, the agree
 * icon and count. The icon stands on the word "agree" followed by one blank and the count, which
 * is how a click on it is recognised.
 */
public class SpanHelper {
    private static final int AVATAR_SIZE = 64;

    public static SpannableStringBuilder createSpannable(BaseDanmaku danmaku, Drawable photo, Drawable agree,
            Drawable agreed, boolean showAgrees, Comment comment) {
        int size = (int) (danmaku.textSize > 0 ? danmaku.textSize * 2 : AVATAR_SIZE);
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("photo");
        photo.setBounds(0, 0, size, size);
        text.setSpan(new ImageSpan(photo), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ").append(comment.content);
        if (showAgrees) {
            text.append("  ");
            int start = text.length();
            text.append("agree");
            Drawable icon = comment.agreed ? agreed : agree;
            icon.setBounds(0, 0, size / 2, size / 2);
            text.setSpan(new ImageSpan(icon), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(" ").append(String.valueOf(comment.agreeCount));
        }
        return text;
    }

    /** The avatar at the size it is shown. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true);
    }
}
