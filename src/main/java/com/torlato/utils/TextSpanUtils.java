/*
 * Builds a two-part styled string: the first part coloured and enlarged 1.2 times, the second part
 * in another colour.
 */
package com.torlato.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class TextSpanUtils {
    /** 文本Span处理工具 **/
    public static SpannableStringBuilder buildStyledText(Context context, String text1, int color1, String text2, int color2) {
        SpannableStringBuilder spanBuilder = null;
        // Empty text, or the literal string null, is shown as 0.0.
        if (TextUtils.isEmpty(text1) || TextUtils.equals(text1, "null")) {
            text1 = "0.0";
        }
        
        // All styling depends on color1 being positive; otherwise the method returns null even for
        // valid text. color1 and color2 are colour resource ids.
        if (color1 > 0) {
            spanBuilder = new SpannableStringBuilder(text1 + text2);
            int textColor = context.getResources().getColor(color1);
            spanBuilder.setSpan(new ForegroundColorSpan(textColor), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new RelativeSizeSpan(1.2f), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With empty text2 only the first part is styled; a null text2 is appended as the word
            // null but left unstyled.
            if (!TextUtils.isEmpty(text2)) {
                spanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(color2)), text1.length(), spanBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanBuilder;
    }
}
