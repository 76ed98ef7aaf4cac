/*
 * Fetches hot comments with one HTTP request and fills a LoadMoreListView through
 * HotCommentAdapter. A NetWorkErrorWidget shows loading while the request runs and an error on
 * failure, and its reload button calls requestData again.
 */
package com.torlato.movie;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.HotCommentAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HotCommentRequest;
import com.torlato.model.HotCommentBean;
import com.torlato.widget.LoadMoreListView;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;

import java.util.ArrayList;

public class HotCommentActivity extends BackActivity implements BaseHttpRequest.HttpRequestCallback {

	private LoadMoreListView mListView;
	
	private NetWorkErrorWidget mNetWorkErrorWidget;
	
	private HotCommentAdapter mAdapter;
	
	private HotCommentRequest mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_comment);
		setTitle(R.string.hot_comment);

		init();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("HotCommentActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("HotCommentActivity");
	}

	private void init(){
		mListView = (LoadMoreListView)findViewById(R.id.activity_hot_comment_listview);
		mNetWorkErrorWidget = (NetWorkErrorWidget)findViewById(R.id.activity_hot_comment_networkerrorwidget);
		mAdapter = new HotCommentAdapter();
		mListView.setAdapter(mAdapter);
		mNetWorkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
			
			@Override
			public void onReload() {
				requestData();
			}
		});
	}
	
	/**
	 * Guarded by mRequest so only one request runs at a time. Reload taps during loading are
	 * ignored until OnRequestReturn clears it.
	 */
	private void requestData() {
		if (mRequest == null) {
			mRequest = new HotCommentRequest();
			mRequest.setHttpRequestCallback(this);
			mRequest.execute();
			
			mNetWorkErrorWidget.showLoading();
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object object) {
		if (request == mRequest) {
			
			mNetWorkErrorWidget.hideAll();
			
			// Only an ArrayList result is accepted, and the unchecked cast assumes it holds
			// HotCommentBean items. Anything else, null included, shows the error view.
			if (object != null && object instanceof ArrayList) {
				ArrayList<HotCommentBean> list = (ArrayList<HotCommentBean>) object;
				mAdapter.replaceItems(list);
			} else {
				mNetWorkErrorWidget.showNetworkError();
			}
			
			// Cleared after either outcome, so reload can issue a new request.
			mRequest = null;
		}
	}

}
