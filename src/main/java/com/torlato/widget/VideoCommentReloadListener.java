/*
 * Retry hook for the network error view: it reaches the widget through the callback that installed
 * it and calls loadData again.
 */
package com.torlato.widget;

class VideoCommentReloadListener implements ReloadListener {
	final VideoCommentResponseCallback callback;

	VideoCommentReloadListener(VideoCommentResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReload() {
		callback.widget.loadData();
	}
}
