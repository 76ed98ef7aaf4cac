/*
 * Handles a comment-list response for VideoCommentWidget by writing straight into its fields. A
 * VideoCommentList result appends its comments, clears the adapter on page 1, shows or hides
 * load-more based on the page count, and advances the widget's page. An OK response without a list
 * shows the empty state if nothing is loaded. Any other result shows a toast over existing rows,
 * or a full network-error view with a retry option. Every path then ends the list's loading state
 * and clears the widget's request, so that loadData can start another request.
 */
package com.torlato.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.VideoCommentList;

class VideoCommentResponseCallback implements ResponseCallback {
	final VideoCommentWidget widget;

	VideoCommentResponseCallback(VideoCommentWidget widget) {
		this.widget = widget;
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object typeResult) {
		widget.errorView.hideAll();

		if (typeResult != null && typeResult instanceof VideoCommentList) {
			VideoCommentList commentList = (VideoCommentList) typeResult;
			// Example: an empty list on page 1 shows the empty view. An empty list on page 3 does
			// not, since earlier rows are already shown.
			if (commentList.mCommentList == null
					|| (commentList.mCommentList.size() <= 0 && commentList.curPage < 2)) {
				ImageView imageView = (ImageView) (widget.emptyView
						.findViewById(R.id.iv_empty_pic));
				imageView.setImageResource(R.drawable.empty_indicator_conmment);
				TextView textView = (TextView) (widget.emptyView
						.findViewById(R.id.tv_empty));
				textView.setText(R.string.comment_load_empty_string);
				widget.emptyView.setVisibility(View.VISIBLE);
			}
			// Page 1 replaces the existing rows, so a reload does not duplicate them.
			if (commentList.curPage == 1) {
				widget.adapter.clear();
			}
			// Example: page 2 of maxPage 2 hides load-more, while page 1 of 2 shows it.
			if (commentList.curPage >= commentList.maxPage) {
				widget.listView.setLoadMoreVisibility(false);
			} else {
				widget.listView.setLoadMoreVisibility(true);
			}
			widget.adapter.appendItems(commentList.mCommentList);
			// The widget's own counter, not the response's curPage, sets the page of the next
			// request.
			widget.page++;
		} else if (request.getResponseCode() == HttpResponeCode.HTTPRESPONE_OK) {
			if (widget.adapter.getCount() <= 0) {
				ImageView imageView = (ImageView) (widget.emptyView
						.findViewById(R.id.iv_empty_pic));
				imageView.setImageResource(R.drawable.empty_indicator_conmment);
				TextView textView = (TextView) (widget.emptyView
						.findViewById(R.id.tv_empty));
				textView.setText(R.string.comment_load_empty_string);
				widget.emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (widget.adapter.getCount() > 0) {
				// 0 is the short toast duration.
				Toast.makeText(widget.context, R.string.network_error_tips, 0)
						.show();
			} else {
				widget.errorView.showNetworkError();
				widget.errorView
						.setOnReLoadClickListener(new VideoCommentReloadListener(
								this));
			}
		}
		widget.listView.finishLoading();

		// Clearing the request lets loadData start a new one.
		widget.request = null;
	}

}
