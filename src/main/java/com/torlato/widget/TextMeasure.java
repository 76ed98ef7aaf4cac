package com.torlato.widget;

/**
 * Size of a SegmentItem's text at its text size, in pixels.
 */
class TextMeasure {
    final SegmentItem item;
    float textWidth;
    float textHeight;

    TextMeasure(SegmentItem item) {
        this.item = item;
    }
}
