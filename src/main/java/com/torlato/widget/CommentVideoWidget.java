/*
 * Shows a paged list of video comments, fetching pages through a CommentVideoRequest and appending
 * each result to a CommentVideoAdapter. Construction inflates the layout, wires item taps to
 * CommentDetailActivity and starts the first load; reaching the end of the list triggers further
 * loads. The mRequest field is the shared in-flight marker: loadData issues a request only while
 * it is null, and the callback clears it once the response is handled, so triggers that arrive in
 * the meantime are dropped. currPage advances only after a page arrives, so a page that fails is
 * requested again on the next attempt.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.adapter.CommentVideoAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CommentBaseRequest;
import com.torlato.httprequest.CommentVideoRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.model.CommentsInfo;
import com.torlato.model.VideoCommentList;
import com.torlato.movie.CommentDetailActivity;
import com.torlato.movie.R;

/**
 * 评论电影页面
 * 
 */
public class CommentVideoWidget extends RelativeLayout {

	/**
	 * Next page number to request; starts at 1 and grows by one after every successful response.
	 */
	protected int currPage = 1;
	protected int pageCount = 20;
	protected LoadMoreListView listView;
	protected CommentVideoAdapter adapter;
	/**
	 * Non-null only while a request is outstanding.
	 */
	CommentBaseRequest mRequest;
	protected NetWorkErrorWidget networkErrorWidget;
	public View emptyView;
	public Context context;

	public CommentVideoWidget(Context context) {
		super(context);
		initView(context);
	}

	public CommentVideoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CommentVideoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_comment_movie, this);

		networkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error);
		emptyView = findViewById(R.id.empty);
		listView = (LoadMoreListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The video id and title are added only when the tapped row holds an item, but the
				// activity is started either way.
				Intent intent = new Intent(context, CommentDetailActivity.class);
				intent.putExtra("otype", "video");
				CommentsInfo info = (CommentsInfo) parent.getAdapter().getItem(
						position);
				if (info != null) {
					intent.putExtra("id", info.videoInfo.videoid);
					intent.putExtra("title", info.videoInfo.title);
				}
				context.startActivity(intent);
			}
		});
		listView.setOnLoadMoreListener(new DismissListener() {

			@Override
			public void onDismiss() {
				loadData();
			}
		});
		adapter = new CommentVideoAdapter(context);
		listView.setAdapter(adapter);
		// The loading indicator is shown before the first fetch so the bare empty list is not
		// visible meanwhile.
		networkErrorWidget.showLoading();
		loadData();
	}

	// for update comments.
	public void loadData() {
		// Calls made while a request is pending return without doing anything.
		if (mRequest == null) {
			if (adapter.getCount() == 0) {
				networkErrorWidget.showLoading();
			}
			mRequest = new CommentVideoRequest();
			mRequest.setPage(currPage);
			mRequest.setCount(pageCount);
			mRequest.setCtype("1");
			mRequest.setOtype("video");
			mRequest.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {

				@Override
				public void OnRequestReturn(BaseHttpRequest request,
						Object data) {
					// Every response, success or failure, first clears the loading or error
					// overlay.
					networkErrorWidget.hideAll();
					if (data != null && data instanceof VideoCommentList) {
						VideoCommentList info = (VideoCommentList) data;
						// Because && binds tighter than ||, the empty view appears for a null list
						// on any page, but for an empty list only when curPage is below 2; an
						// empty page 3, for example, leaves it hidden.
						if (info.mCommentList == null
								|| info.mCommentList.size() <= 0
								&& info.curPage < 2) {
							((ImageView) emptyView
									.findViewById(R.id.imageView1))
									.setImageResource(R.drawable.icon_empty_comments);
							((TextView) emptyView.findViewById(R.id.textView2))
									.setText(R.string.empty_comment);
							emptyView.setVisibility(View.VISIBLE);
						}
						// Page 1 replaces the list contents instead of appending to them.
						if (info.curPage == 1) {
							adapter.clear();
						}
						// The load-more footer stays visible only while pages remain, for example
						// curPage 2 of maxPage 5.
						if (info.curPage >= info.maxPage) {
							listView.setLoadMoreVisibility(false);
						} else {
							listView.setLoadMoreVisibility(true);
						}
						adapter.appendItems(info.mCommentList);
						currPage++;
					} else if (request.getResponeCode() == HttpResponeCode.HTTPRESPONE_OK) {
						if (adapter.getCount() <= 0) {
							((ImageView) emptyView
									.findViewById(R.id.imageView1))
									.setImageResource(R.drawable.icon_empty_comments);
							((TextView) emptyView.findViewById(R.id.textView2))
									.setText(R.string.empty_comment);
							emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						// If items are already shown, a short toast is enough; with none, the
						// full-screen error and its reload button take over.
						if (adapter.getCount() > 0) {
							Toast.makeText(context, R.string.network_invaild,
									Toast.LENGTH_SHORT).show();
						} else {
							networkErrorWidget.showNetworkError();
							networkErrorWidget
									.setOnReLoadClickListener(new ReloadListener() {

										@Override
										public void onReload() {
											loadData();
										}
									});
						}
					}
					// Ends the footer's loading state and releases the in-flight marker so the
					// next loadData call can proceed.
					listView.finishLoading();
					mRequest = null;
				}
			});
			mRequest.executeOnPoolExecutor();
		}
	}
}
