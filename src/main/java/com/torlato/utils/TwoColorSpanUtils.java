/*
 * Joins two strings and colours each part with its own colour resource.
 */
package com.torlato.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TwoColorSpanUtils {


    /**
     * 输出两种不同颜色的文字构成的SpannableStringBuilder
     *
     * @param context
     * @param text
     * @param text1
     * @param txtcolor1
     * @param txtcolor2
     * @return
     */
    public static SpannableStringBuilder buildTwoColorText(Context context,
                                                           String text, String text1, int txtcolor1, int txtcolor2) {
        SpannableStringBuilder spanBuilder;
        // The colours are resource ids resolved through the context's resources.
        spanBuilder = new SpannableStringBuilder(text + text1);
        // The first colour covers indexes 0 to text.length() and the second covers the rest. For
        // text "Price: " and text1 "9", the ranges are 0 to 7 and 7 to 8.
        spanBuilder.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(txtcolor1)), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(txtcolor2)),
                    text.length(), spanBuilder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }
}
