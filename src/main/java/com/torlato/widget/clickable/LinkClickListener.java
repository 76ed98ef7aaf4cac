/*
 * Callback run when a span built by LinkSpans is clicked, receiving its data.
 */
package com.torlato.widget.clickable;

public interface LinkClickListener {
    void onLinkClick(ClickableSpanData data);
}
