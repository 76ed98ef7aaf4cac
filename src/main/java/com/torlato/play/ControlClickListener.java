/*
 * Routes clicks on highlighted link spans to the control widget. A span whose highlight value is 1
 * runs the widget's pending runnable when one is set, and any other value is ignored.
 */
package com.torlato.play;

import com.torlato.widget.clickable.ClickableSpanData;
import com.torlato.widget.clickable.LinkClickListener;

public class ControlClickListener implements LinkClickListener {

	final TwoPlayerControlViewWidget widget;

	public ControlClickListener(TwoPlayerControlViewWidget widget) {
		super();
		this.widget = widget;
	}

	@Override
	public void onLinkClick(ClickableSpanData data) {
		switch (data.getHighlight()) {
		case 1:
			if (widget.pendingRunnable != null) {
				widget.pendingRunnable.run();
			}
			break;
		default:
			break;
		}
	}

}
