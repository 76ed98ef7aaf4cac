/*
 * Draws a fixed string in its own colour in place of the covered text, shortened to fit a maximum
 * pixel width. getSize measures and caches the shortened string and its bounds, and widens the
 * line metrics when the string is taller. It also stores a baseline offset. draw uses those cached
 * values, so getSize must run first.
 */
package com.torlato.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public class EllipsizeSpan extends ReplacementSpan {
    private int maxWidth;
    private Rect textBounds;
    private String text;
    private String ellipsizedText;
    private int baseline;
    private int textColor;

    public EllipsizeSpan(String text, int textColor, int maxWidth){
        this.text = text;
        textBounds = new Rect();
        this.textColor = textColor;
        this.maxWidth = maxWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Centres the measured text height between top and bottom, then adds the stored baseline
        // offset.
        int baseline = (bottom + top - textBounds.height()) / 2;
        paint.setColor(textColor);
        canvas.translate(x, baseline + this.baseline - 0);

        canvas.drawText(ellipsizedText, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int i = this.text.length();
        int j = i - 1;

        if (ellipsizedText == null && i <= 1) {
            ellipsizedText = this.text;
            paint.getTextBounds(ellipsizedText, 0, ellipsizedText.length(), textBounds);
        }
        // Drops one character at a time and appends an ellipsis until the text fits. E.g. if only
        // five characters plus the ellipsis fit, "abcdefgh" ends as "abcde...". At i == 0 it stops
        // with the ellipsis alone. The result is cached for later calls.
        if (ellipsizedText == null && i>1) {
            for (ellipsizedText = this.text; ; ellipsizedText = this.text.substring(0, i).concat("...")) {
                paint.getTextBounds(ellipsizedText, 0, ellipsizedText.length(), textBounds);
                if (textBounds.width() <= maxWidth || i == 0)
                    break;
                i = j;
                j = i - 1;
            }
        }
        if (fm != null) {
            // Extra height is split with the odd pixel below: an extra of 5 gives 2 above and 3
            // below.
            int extra = textBounds.height() - (fm.descent - fm.ascent);
            if (extra > 0){
                int extraTop = extra/2;
                int extraBottom = extra - extraTop;
                fm.descent += extraBottom;
                fm.ascent -= extraTop;
                fm.bottom += extraBottom;
                fm.top -= extraTop;
            }
        }
        // With ascent -20 and descent 5 this gives 30, then 30 / 3 * 2 = 20.
        baseline = (int)(paint.getFontMetrics().descent * 2 - paint.getFontMetrics().ascent);
        baseline = baseline / 3 * 2;
        return textBounds.right;
    }
}
