/*
 * Attaches clickable, colored ranges to a SpannableStringBuilder and shows the result in a
 * TextView. A caller fills a ClickableSpanData and calls applyUnderlinedLink or applyPlainLink to
 * mark its range. Both write into the caller's builder, so several ranges can be stacked before
 * the builder is passed to setupLinkView.
 */
package com.torlato.widget.clickable;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class LinkSpans {

    /**
     * 为TextView设置可点击的链接文本
     *
     * @param linkView 你的TextView
     * @param builder  ClickableSpan后的拼好的SpannableStringBuilder
     * @param linkColor 普通的link颜色
     */
    public static void setupLinkView(TextView linkView, SpannableStringBuilder builder, int linkColor) {
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpans, so
        // onClick would never fire.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setText(builder, TextView.BufferType.SPANNABLE);
        linkView.setLinkTextColor(linkColor);
    }

    /**
     * 带下划线的ClickSpan
     * @param data
     */
    public static void applyUnderlinedLink(final ClickableSpanData data) {
        // The span captures data, so the listener is read at click time: one set after this call
        // still gets the click, and a null listener makes the click do nothing.
        ClickableSpan link = new LinkSpan(true) {
            @Override
            public void onClick(View widget) {
                if (data.getListener() != null) {
                    data.getListener().onLinkClick(data);
                }
            }
        };
        data.getText().setSpan(link, data.getStart(), data.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the range; the
        // ForegroundColorSpan paints the range in data's color.
        data.getText().setSpan(new ForegroundColorSpan(data.getColor()), data.getStart(), data.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 不带下划线的ClickSpan
     * @see #applyUnderlinedLink
     * @param data
     */
    public static void applyPlainLink(final ClickableSpanData data) {
        // Same steps as applyUnderlinedLink, except the span is built with underlining off.
        ClickableSpan link = new LinkSpan(false) {
            @Override
            public void onClick(View widget) {
                if (data.getListener() != null) {
                    data.getListener().onLinkClick(data);
                }

            }
        };
        data.getText().setSpan(link, data.getStart(), data.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        data.getText().setSpan(new ForegroundColorSpan(data.getColor()), data.getStart(), data.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
