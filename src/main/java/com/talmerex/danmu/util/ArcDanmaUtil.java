package com.talmerex.danmu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.talmerex.danmu.MovieDanmuInfo;

/**
 * Builds the text of a danmaku of the live view: the round avatar, the message and, when agrees
 * are shown, the agree icon on the word "agree" followed by one blank and the count.
 */
public class ArcDanmaUtil {
    private static final int AVATAR_SIZE = 68;

    public static SpannableStringBuilder createSpannable(Drawable photo, Drawable agree, Drawable agreed,
            boolean showAgrees, MovieDanmuInfo info) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("photo");
        photo.setBounds(0, 0, AVATAR_SIZE, AVATAR_SIZE);
        text.setSpan(new ImageSpan(photo), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(" ").append(info.mContent);
        if (showAgrees) {
            text.append("  ");
            int start = text.length();
            text.append("agree");
            Drawable icon = info.mIsAgree ? agreed : agree;
            icon.setBounds(0, 0, AVATAR_SIZE / 2, AVATAR_SIZE / 2);
            text.setSpan(new ImageSpan(icon), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(" ").append(String.valueOf(info.mAgreeCount));
        }
        return text;
    }

    /** The avatar cut to a circle at the size it is shown. */
    public static Bitmap makeRoundCornerBitmap(Bitmap bitmap) {
        return makeRoundCorner(bitmap, AVATAR_SIZE / 2);
    }

    /** The bitmap scaled to a square of twice the radius and cut to a circle. */
    public static Bitmap makeRoundCorner(Bitmap bitmap, int radius) {
        int size = radius * 2;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return output;
    }
}
