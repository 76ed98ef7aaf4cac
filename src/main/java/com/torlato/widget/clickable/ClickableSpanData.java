/*
 * Holds one clickable range: the SpannableStringBuilder to mark, its start and end offsets, a
 * color, a highlight value and the listener to notify. LinkSpans reads these when attaching spans,
 * and a click hands this same object back to the listener.
 */
package com.torlato.widget.clickable;

import android.text.SpannableStringBuilder;

public class ClickableSpanData {
    private LinkClickListener listener;
    private SpannableStringBuilder text;
    /**
     * start and end form a half-open range for setSpan: start 2 and end 5 cover characters 2, 3
     * and 4 of text.
     */
    private int start, end, color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    private int highlight;

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }


    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public SpannableStringBuilder getText() {
        return text;
    }

    public LinkClickListener getListener() {
        return listener;
    }
}
