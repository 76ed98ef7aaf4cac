/*
 * Connects the list's load-more trigger to VideoCommentWidget.loadData, which does nothing while a
 * request is pending.
 */
package com.torlato.widget;

class VideoCommentLoadMoreListener implements DismissListener {
	final VideoCommentWidget widget;

	VideoCommentLoadMoreListener(VideoCommentWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onDismiss() {
		widget.loadData();
	}
}
