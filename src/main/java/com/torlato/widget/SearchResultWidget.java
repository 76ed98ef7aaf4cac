/*
 * Shows paged search results for a keyword. search resets the list and requests page 1, a scroll
 * to the footer requests the next page, and OnRequestReturn appends each page and decides whether
 * more pages remain. A new search cancels the request still held. A failure on the first page
 * shows the full error view, while a failure on a later page only changes the footer text.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlato.adapter.SearchResultAdapter;
import com.torlato.httprequest.BaseApiRequest;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.SearchRequest;
import com.torlato.httprequest.SearchRequest.SearchResultInfo;
import com.torlato.httprequest.SearchRequest.SearchResultInfos;
import com.torlato.movie.R;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UriLauncher;

public class SearchResultWidget extends RelativeLayout implements AdapterView.OnItemClickListener,ResponseCallback, ReloadListener, DismissListener{
	
	/**
	 * 1-based page number, reset to 1 by search and raised before each load-more request.
	 */
	private int page = 1;
	private int pageSize = 15;
	private View headerView;
	
	private String keyword;
	private LoadMoreListView resultList;
	private LinearLayout emptyView;
	
	private NetWorkErrorWidget errorWidget;
	private SearchResultAdapter adapter;
	private SearchRequest request;

	public SearchResultWidget(Context context) {
		super(context);
		init();
	}

	public SearchResultWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchResultWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.search_result_list_layout, this);			
		setBackgroundColor(Color.WHITE);
		ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#141b1e"));
		resultList = (LoadMoreListView) view.findViewById(R.id.search_result_list);		
		resultList.setOnLoadMoreListener(this);
		resultList.setDivider(colorDrawable);
		resultList.setDividerHeight(1);
		emptyView = (LinearLayout) findViewById(R.id.empty_layout);
		errorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error);
		errorWidget.setOnReLoadClickListener(this);
		adapter = new SearchResultAdapter(getContext());
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		// Inflated without a parent and kept, so it can be added as the list header and removed
		// again as responses change.
		headerView = LayoutInflater.from(getContext())
				.inflate(R.layout.search_user_item, null);
		setVisibility(View.GONE);
	}
	
	private void requestPage(){
		request = new SearchRequest();
		request.setCallback(this);
		request.executeSafely(keyword, page, pageSize);
	}
	
	@Override
	public void onDismiss() {
		// 0 is View.VISIBLE, so no further page is requested after the footer has been hidden at
		// the last page.
		if(resultList.getFooterVisibility() == 0){
			resultList.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_OK);
			page++;
			requestPage();
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
		errorWidget.hideAll();
		if(result != null && result instanceof SearchResultInfos){
			SearchResultInfos infos = (SearchResultInfos) result;
			// With error code 4100, the extra header is added once and the adapter gets no
			// keyword. Any other code removes the header and passes the keyword.
			if(((BaseApiRequest)request).errorCode == 4100){
				if(resultList.getHeaderViewsCount() == 0){
					resultList.addHeaderView(headerView);
				}
				adapter.setKeyword(null);
			}else{
				if(resultList.getHeaderViewsCount() > 0){
					resultList.removeHeaderView(headerView);
				}
				adapter.setKeyword(keyword);
			}
			if(infos.list != null && infos.list.size() > 0){
				emptyView.setVisibility(View.GONE);
			}
			else
				emptyView.setVisibility(View.VISIBLE);
			adapter.appendItems(infos.list);
			// Equal current and last page numbers end paging: e.g. page 3 of 3 hides the footer,
			// so onDismiss stops requesting.
			if(infos.curPage == infos.maxPage){
				resultList.setLoadMoreVisibility(false);
			}else{
				resultList.setLoadMoreVisibility(true);
			}
		}else{
			// A failed later page keeps the loaded items and leaves the footer visible with the
			// unknown-status text.
			if(page == 1){
				errorWidget.showNetworkError();
			}else{
				resultList.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
				resultList.setLoadMoreVisibility(true);
			}
		}
		// Clearing the list's loading flag lets the next scroll to the bottom start another
		// request.
		resultList.hideLoading();
		this.request = null;
	}

	@Override
	public void onReload() {
		requestPage();
	}

	public void search(String keyword){			
		setVisibility(View.VISIBLE);		
		this.keyword = keyword;
		errorWidget.showLoading();
		// Cancels an unfinished earlier request before the results are cleared.
		if(this.request != null){
			request.cancel(true);
		}
		page = 1;
		adapter.clear();
		adapter.notifyDataSetChanged();
		resultList.setLoadMoreVisibility(false);
		if(NetworkUtils.isNetworkAvailable(getContext())){			
			requestPage();
			errorWidget.showLoading();
		}else{
			errorWidget.showNetworkError();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Header rows come first, so with the header shown, position 3 is adapter item 2. A
		// negative value means the header was tapped, and it is ignored.
		int realPosition = position - resultList.getHeaderViewsCount();
		
		if(realPosition >=0 ){
			SearchResultInfo resultInfo = (SearchResultInfo) adapter.getItem(realPosition);
			
			UriLauncher.openUri(getContext(), resultInfo.uri);
		}
	}
	
}
