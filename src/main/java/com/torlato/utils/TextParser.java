/*
 * Assembles styled text from ordered segments. Each append records a segment's text with optional
 * size, colour, underline, image and click listener. getSpannableBuilder joins the texts and lays
 * spans over each segment's character range. parse builds that text, enables link movement so
 * click spans respond, lets an OnParseListener adjust it, then sets it on a TextView. The static
 * helpers build two-colour and size-split labels without touching instance state.
 */
package com.torlato.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class TextParser {

    /**
     * Sentinel meaning "leave unstyled" for size and color, so the colour int -1 (opaque white,
     * 0xFFFFFFFF) cannot be applied through append.
     */
    public static final int DEFAULT = -1;

    /**
     * Segments in append order; each segment's start offset is the sum of the earlier segments'
     * lengths.
     */
    private List<TextBean> textList = new LinkedList<TextParser.TextBean>();
    private OnParseListener mOnParseListener;

    /**
     * Same concatenation as getSpannableBuilder, but without spans.
     */
    public String getText() {
        StringBuilder builder = new StringBuilder();
        for (TextBean textBean : textList) {
            builder.append(textBean.text);
        }
        return builder.toString();
    }

    /**
     * size is a pixel size for AbsoluteSizeSpan, and color is a colour int, not a resource id.
     */
    public TextParser append(String text, int size, int color) {
        return append(text, size, color, false, null);
    }

    public TextParser append(String text) {
        return append(text, DEFAULT, DEFAULT, false, null);
    }

    public TextParser append(String text, boolean hasUnderLine,
            OnClickListener onClickListener) {
        return append(text, DEFAULT, DEFAULT, hasUnderLine, onClickListener);
    }

    /**
     * A null text is ignored and the chain continues; an empty string is stored but yields
     * zero-width spans.
     */
    public TextParser append(String text, int size, int color,
            boolean hasUnderLine, OnClickListener onClickListener) {
        if (text != null) {
            TextBean tb = new TextBean();
            tb.text = text;
            tb.size = size;
            tb.color = color;
            tb.hasUnderLine = hasUnderLine;
            tb.onClickListener = onClickListener;
            textList.add(tb);
        }
        return this;
    }

    public TextParser append(String text, Drawable drawable) {
        return append(text, drawable, null);
    }

    /**
     * text is what the image replaces in the string, so its length sets how many characters the
     * image covers.
     */
    public TextParser append(String text, Drawable drawable,
            OnClickListener onClickListener) {
        if (text != null) {
            TextBean tb = new TextBean();
            tb.text = text;
            tb.drawable = drawable;
            tb.onClickListener = onClickListener;
            textList.add(tb);
        }
        return this;
    }

    public void setOnParseListener(OnParseListener onParseListener) {
        mOnParseListener = onParseListener;
    }

    /**
     * Works in two passes: first it joins all texts, then it walks the list again with curIndex as
     * the running start offset. Segments "Hi " and "there" get ranges 0..3 and 3..8.
     */
    public SpannableStringBuilder getSpannableBuilder() {
        StringBuilder sBuilder = new StringBuilder();
        for (TextBean tb : textList) {
            sBuilder.append(tb.text);
        }
        SpannableStringBuilder style = new SpannableStringBuilder(sBuilder);

        int curIndex = 0;
        for (TextBean tb : textList) {
            // The click span is applied whether or not the segment is an image, so images can be
            // tappable too.
            if (tb.onClickListener != null) {
                style.setSpan(new MyClickableSpan(tb.onClickListener),
                        curIndex, curIndex + tb.text.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The image stands in for the segment's text, so colour, size and underline are not
            // applied to it.
            if (tb.drawable != null) {
                style.setSpan(new ImageSpan(tb.drawable,
                        ImageSpan.ALIGN_BASELINE), curIndex, curIndex
                        + tb.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                if (tb.color != DEFAULT) {
                    style.setSpan(new ForegroundColorSpan(tb.color), curIndex,
                            curIndex + tb.text.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (tb.size != DEFAULT) {
                    style.setSpan(new AbsoluteSizeSpan(tb.size), curIndex,
                            curIndex + tb.text.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                if (tb.hasUnderLine) {
                    style.setSpan(new UnderlineSpan(), curIndex, curIndex
                            + tb.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Advances by this segment's length so the next segment's spans start where its text
            // begins.
            curIndex += tb.text.length();
        }
        return style;
    }

    public void parse(TextView textView) {
        SpannableStringBuilder style = getSpannableBuilder();

        // Without LinkMovementMethod, taps on the TextView would not reach ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs after all spans are set and before setText, so changes the listener makes to the
        // builder are what gets shown.
        if (mOnParseListener != null) {
            mOnParseListener.onParse(style);
        }
        textView.setText(style);
    }

    private static class MyClickableSpan extends ClickableSpan {

        private OnClickListener mOnClickListener;

        public MyClickableSpan(OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        /**
         * An empty override leaves the paint alone, so clickable text does not take the default
         * link colour or underline; underline comes only from hasUnderLine.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(widget);
            }
        }

    }

    /**
     * One appended segment; the drawable overload sets only text, drawable and listener, leaving
     * the other fields at these initial values.
     */
    private class TextBean {
        public OnClickListener onClickListener = null;
        public String text = null;
        public int size = 0;
        public int color = 0;
        public Drawable drawable = null;
        public boolean hasUnderLine = false;
    }

    /**
     * Joins two strings and colours each part from its own colour resource; for "ab" + "cde", the
     * first colour covers 0..2 and the second covers 2..5.
     */
    public static SpannableStringBuilder getTextSpannable(Context context,
            String noPriceText, String isFreeText, int noPriceUnRefundColorId,
            int isFreeTimeColoId) {
        SpannableStringBuilder teleplayRightColor = new SpannableStringBuilder(
                noPriceText + isFreeText);
        teleplayRightColor.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(noPriceUnRefundColorId)), 0,
                noPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        teleplayRightColor.setSpan(new ForegroundColorSpan(context.getResources()
                .getColor(isFreeTimeColoId)),
                noPriceText.length(), teleplayRightColor.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return teleplayRightColor;
    }

    /**
     * Unlike ShowScoreInList's helper, the leading part stays at 1.0x and only the character at
     * lastIndex shrinks to 0.8x. The colour is applied whenever its resource id is positive,
     * regardless of lastIndex, and preLength and lastIndex + 1 must fit within name.
     */
    public static SpannableStringBuilder getMovieBuyTextColor(Context mContext, String name,
            int lastIndex, int preLength, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        if (lastIndex > 0) {
            RelativeSizeSpan relativeSpan = new RelativeSizeSpan(1.0f);
            builder.setSpan(relativeSpan, 0, lastIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan relativeSpan2 = new RelativeSizeSpan(0.8f);
            builder.setSpan(relativeSpan2, lastIndex, lastIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (color > 0) {
            int colors = mContext.getResources().getColor(color);
            builder.setSpan(new ForegroundColorSpan(colors), 0, preLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Hook for altering the finished builder before it reaches the TextView.
     */
    public interface OnParseListener {
        public void onParse(SpannableStringBuilder ssb);
    }

}
