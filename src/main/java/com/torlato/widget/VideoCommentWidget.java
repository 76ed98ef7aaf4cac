/*
 * Shows a paged list of video comments. Construction inflates the layout, wires item taps and
 * load-more, shows the loading view and requests the first page. loadData allows one request at a
 * time and builds it from the current page and a page size of 20. The response callback fills the
 * adapter, advances page and clears request.
 */
package com.torlato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlato.adapter.CommentsAdapter;
import com.torlato.httprequest.CommentListRequest;
import com.torlato.httprequest.VideoCommentListRequest;

public class VideoCommentWidget extends RelativeLayout {

	public View emptyView;
	protected CommentsAdapter adapter;
	protected NetWorkErrorWidget errorView;
	protected LoadMoreListView listView;
	public Context context;
	/**
	 * Starts at 1 and is incremented only by the response callback after a list result arrives.
	 */
	protected int page = 1;
	protected int pageSize = 20;
	CommentListRequest request;

	public VideoCommentWidget(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		LayoutInflater.from(getContext())
				.inflate(R.layout.layout_video_comment_content, this);
		errorView = (NetWorkErrorWidget) findViewById(R.id.search_video_error);
		emptyView = findViewById(R.id.ll_video_comment_empty);
		listView = (LoadMoreListView) findViewById(R.id.lv_video_comment);
		listView.setOnItemClickListener(new VideoCommentItemClickListener(this,
				context));
		listView.setOnLoadMoreListener(new VideoCommentLoadMoreListener(this));
		adapter = new CommentsAdapter(context);
		listView.setAdapter(adapter);
		errorView.showLoading();
		loadData();

	}

	public void loadData() {
		// While a request is pending, further calls do nothing, so repeated load-more triggers do
		// not send the same page twice.
		if (request == null) {
			// The full loading view is shown only while the list is empty; later pages keep the
			// existing rows visible.
			if (adapter.getCount() == 0) {
				errorView.showLoading();
			}
			request = new VideoCommentListRequest();
			request.setPage(page);
			request.setCount(pageSize);
			request.setCtype("1");
			request.setOtype("video");
			request.setCallback(new VideoCommentResponseCallback(this));
			request.executeSafely();
		}

	}

}
