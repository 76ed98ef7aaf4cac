/*
 * Base clickable span that paints a fixed background color and turns underlining on or off per
 * instance; the anonymous subclasses in LinkSpans supply onClick.
 */
package com.torlato.widget.clickable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan {

    private boolean underlined;

    public LinkSpan(boolean underlined) {
        super();
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.bgColor = 0x66000000; // set custom bg
        tp.setUnderlineText(underlined); // set to false to remove underline
    }
}
