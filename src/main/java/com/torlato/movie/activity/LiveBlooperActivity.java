/*
 * Lists trailer items for one live entry, loaded page by page through LiveBlooperRequest into a
 * RecyclerView inside a pull-to-refresh frame. showCheckBox builds the adapter and refresh
 * handler, then posts an autoRefresh about 100 ms later. The handler's onRefreshBegin resets page
 * to 1 and calls showTitle, which requests liveId at the current page. OnRequestReturn replaces
 * rows on page 1 or appends them otherwise, advances page, and sets hasMore by comparing curPage
 * with maxPage. Reaching the list end calls onLoadMore, which requests the next page only while
 * hasMore is true.
 */
package com.torlato.movie.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.torlato.adapter.TrailerAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.BlooperParams;
import com.torlato.httprequest.LiveBlooperRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.LiveDetailPlayerModel.Trailer;
import com.torlato.model.LiveListModel;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.PtrTorlaToFrameLayout;
import com.torlato.widget.recycleviewLoadMore.OnRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveBlooperActivity extends TitleBarActivity implements
		ResponseCallback, ReloadListener {

	RecyclerView recyclerView;
	PtrTorlaToFrameLayout refreshLayout;
	TrailerAdapter adapter;
	private NetWorkErrorWidget errorWidget;
	/**
	 * Handed to the adapter at setup. OnRequestReturn edits rows through adapter.getItems() rather
	 * than through this field.
	 */
	private ArrayList<Trailer> trailers;

	// 每页的数据条目
	private int pageSize = 10;

	// 当前显示的数据页 （从1开始）
	int page = 1;

	// 标识，是否还有更多的数据信息未加载完
	boolean hasMore = true;

	/**
	 * Created on the first request and reused afterwards. Only id and page are overwritten each
	 * time.
	 */
	BlooperParams trailerParams;
	private LiveBlooperRequest trailerTask;
	private String liveId;
	/**
	 * Kept so repeated offline attempts show one Toast instead of creating a new one each time.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_trailer);
		initTitleBar(this);
		setTitleBarRes(R.string.title_bar_side, R.string.live_blooper, R.string.title_bar_side);
		setTitleDrawable();
		// May be null when the extra is absent. It is sent unchanged as trailerParams.id.
		liveId = getIntent().getStringExtra("liveid");
		recyclerView = (RecyclerView) findViewById(R.id.trailer_container);

		errorWidget = (NetWorkErrorWidget) findViewById(R.id.trailer_error_widget);

		refreshLayout = (PtrTorlaToFrameLayout) findViewById(R.id.trailer_live_refresh);
		showCheckBox();
	}

	private void showCheckBox() {
		trailers = new ArrayList<Trailer>();
		adapter = new TrailerAdapter(this, trailers);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);

		errorWidget.setOnReLoadClickListener(this);

		refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				hasMore = true;
				showTitle();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		// Sets a pull resistance of 1.7, a refresh trigger at 1.2 times the header height, and
		// close animations of 200 and 500 ms. Because setPullToRefresh is false, the refresh
		// starts on release rather than when the threshold is crossed.
		refreshLayout.setResistance(1.7f);
		refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		refreshLayout.setDurationToClose(200);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setPullToRefresh(false);
		refreshLayout.setKeepHeaderWhenRefresh(true);
		// The first load comes from this posted autoRefresh, which fires onRefreshBegin with page
		// 1.
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 100);
		recyclerView.addOnScrollListener(scrollListener);
	}

	final void showTitle() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			if (toast == null) {
				toast = Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT);
			}
			toast.show();
			// Offline with rows already shown, only the toast appears and the rows stay.
			// refreshComplete still closes the header.
			if (adapter.getItemCount() == 0) {
				errorWidget.showNetworkError();
			}
			refreshLayout.refreshComplete();
			return;
		}
		if (trailerTask != null) {
			trailerTask.cancel(true);
		}
		if (null == trailerParams) {
			trailerParams = new BlooperParams();
		}
		trailerParams.id = liveId;
		trailerParams.page = page;
		trailerTask = new LiveBlooperRequest();
		trailerTask.setCallback(this);
		trailerTask.executeSafely(trailerParams);
		if (adapter.getItemCount() == 0) {
			errorWidget.showLoading();
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object obj) {
		refreshLayout.refreshComplete();
		if (request instanceof LiveBlooperRequest) {
			LiveBlooperRequest trailerTask = (LiveBlooperRequest) request;
			if (null != obj) {
				// Page 1 means a pull refresh or the first load, so old rows are dropped before
				// new ones are added. Later pages append.
				if (page == 1) {
					adapter.getItems().clear();
				}
				List<Trailer> newFilms = (List<Trailer>) obj;
				adapter.getItems().addAll(newFilms);
				adapter.notifyDataSetChanged();
				// page advances only while trailers is non-empty. For example, after page 1
				// returns rows, the next load-more asks for page 2.
				if (trailers != null && trailers.size() > 0) {
					page++;
				}
			}
			// Example: curPage 3 with maxPage 2 sets hasMore to false and shows the no-more toast.
			// curPage 1 with maxPage 0 also stops paging but skips the toast.
			if (trailerTask.curPage > trailerTask.maxPage) {
				hasMore = false;
				if (trailerTask.curPage != 1) {
					ToastUtils.show(this, R.string.nomore_data, 3000);
				}
				// Both branches call onFinish, which clears the loading-more flag and the footer.
				scrollListener.onFinish(null);
			} else {
				hasMore = true;
				scrollListener.onFinish(null);
			}
		}
		// Runs for every callback, so the loading or error views are hidden even when obj is null.
		errorWidget.hideAll();
	}

	OnRecyclerViewScrollListener scrollListener = new OnRecyclerViewScrollListener<LiveListModel>() {

		@Override
		public void onLoadStart() {
			// The footer is added only while more pages remain. When a footer exists, the scroll
			// target is one position further.
			if (hasMore) {
				adapter.setFooterLayoutId(R.layout.item_load_more);
			}
			if (adapter.hasFooter()) {
				recyclerView.scrollToPosition(adapter.getItemCount() + 1);
			} else {
				recyclerView.scrollToPosition(adapter.getItemCount());
			}
		}

		@Override
		public void onFinish(List<LiveListModel> entities) {
			LogUtils.d("onFinish");
			setLoadingMore(false);
			// Resetting the footer id to 0 undoes the layout set in onLoadStart.
			adapter.setFooterLayoutId(0);
		}

		@Override
		public void onLoadMore() {
			LogUtils.d("onLoadMore");
			// With no more pages, load-more ends immediately instead of sending a request.
			if (hasMore) {
				showTitle();
			} else {
				onFinish(null);
			}
		}

	};

	@Override
	public void onReload() {
		showTitle();
	}
}
