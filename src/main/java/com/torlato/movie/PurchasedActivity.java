/*
 * Lists the user's purchased tickets 10 per page, with pull-to-refresh and load-more.
 * loadPurchases sends one TicketListRequest at a time for the current page. OnRequestReturn
 * appends the items, advances page and switches between the footer, the empty view and the network
 * error widget. page == 1 marks a fresh load throughout: the list is cleared and errors are shown
 * full-screen rather than in the footer. Error 1001 starts login; loginListener reloads on refresh
 * and closes the screen on logout.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.PurchasedMovieAdapter;
import com.torlato.adapter.TicketShareListener;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.TicketListRequest;
import com.torlato.manager.Marker;
import com.torlato.manager.MarkerManager;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.model.PurchasedMovie;
import com.torlato.model.PurchasedMovieList;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UriLauncher;
import com.torlato.widget.DismissListener;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.PullAndLoadListView;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.ShareWindow;

public class PurchasedActivity extends TitleBarActivity implements AdapterView.OnItemClickListener,
		TicketShareListener, ResponseCallback, Marker, ReloadListener {

	private Toast toast;
	PullAndLoadListView listView;
	private LinearLayout emptyView;
	private NetWorkErrorWidget networkErrorWidget;
	private PurchasedMovieAdapter adapter;
	/**
	 * The next page to request. It starts at 1 and advances only after a successful, non-empty
	 * page.
	 */
	int page = 1;
	private ShareWindow shareDialog;
	/**
	 * Non-null while a request is in flight. loadPurchases ignores calls until OnRequestReturn
	 * clears it.
	 */
	private TicketListRequest request = null;
	private boolean needReload = false;

	private UserStateListener loginListener = new UserStateListener() {

		@Override
		public void onRefresh() {
			loadPurchases();
		}

		@Override
		public void onLogout() {
			finish();
		}

		@Override
		public void onEvent(int result) {

		}
	};

	/**
	 * On the first page the footer is hidden because full-screen states are used instead; on later
	 * pages the footer shows the given state.
	 */
	private void updateLoadMoreState(HttpResponeCode state) {
		if (page == 1) {
			listView.setLoadMoreVisibility(false);
		} else {
			listView.setLoadMoreStatus(state);
			listView.setLoadMoreVisibility(true);
		}
	}

	private void showCheckBox() {
		UserManager.getInstance().addListener(loginListener);
		UserManager.getInstance().login(this);
	}

	private void showTitle() {
		listView = (PullAndLoadListView) findViewById(R.id.list);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		listView.setOnLoadMoreListener(new DismissListener() {

			@Override
			public void onDismiss() {
				// A visible footer is reset to the OK state before the next page is requested.
				if (listView.getFooterVisibility() == View.VISIBLE) {
					listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_OK);
				}
				loadPurchases();
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the reply clear the adapter before appending.
				page = 1;
				loadPurchases();
			}
		});
		adapter = new PurchasedMovieAdapter(getBaseContext(), this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		setTitleBarText("", getString(R.string.personal_center_purchased), "");
		setTitleDrawable();
		networkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.networkErrorWidget);
		networkErrorWidget.setOnReLoadClickListener(this);
	}

	final void loadPurchases() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (request == null) {
				request = new TicketListRequest();
				request.setCallback(this);
				request.startRequest(page, 10);
				// The full-screen loading state is used only for an empty list; otherwise the
				// list's own indicators show progress.
				if (adapter.getCount() == 0) {
					networkErrorWidget.showLoading();
				}
			}
		} else {
			// One Toast is kept and shown again rather than creating a new one each time.
			if (toast == null) {
				toast = Toast.makeText(this, R.string.net_error_tip, Toast.LENGTH_SHORT);
			}
			toast.show();
			if (adapter.getCount() == 0) {
				networkErrorWidget.showNetworkError();
			} else {
				updateLoadMoreState(HttpResponeCode.HTTPRESPONE_UNKNOWN);
			}
			listView.finishLoading();
		}
		// Runs on every call, whether or not a request was sent.
		MarkerManager.getInstance().addMarker(this);
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object obj) {
		networkErrorWidget.hideAll();
		// The clear happens before the reply is checked. For example, a refresh (page 1) that
		// returns null empties the list and shows the network error.
		if (page == 1) {
			adapter.clear();
		}
		if (obj != null && obj instanceof PurchasedMovieList) {
			PurchasedMovieList result = (PurchasedMovieList) obj;
			if (result.isRequestSuccess()) {
				if (result.mList != null && result.mList.size() > 0) {
					if (page == 1) {
						listView.setSelection(0);
					}
					adapter.appendItems(result.mList);
					page++;
					// For example, curPage 3 of maxPage 3 hides the footer, because no further
					// page exists.
					if (result.curPage >= result.maxPage) {
						listView.setLoadMoreVisibility(false);
					} else {
						listView.setLoadMoreVisibility(true);
					}
				} else if (page == 1) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setLoadMoreVisibility(false);
				} else {
					listView.setLoadMoreVisibility(false);
				}
			} else {
				// Error 1001 starts login. A later onRefresh from loginListener reloads the list.
				if (result.errno == 1001) {
					showCheckBox();
				} else {
					if (page == 1) {
						emptyView.setVisibility(View.VISIBLE);
						listView.setLoadMoreVisibility(false);
					} else {
						updateLoadMoreState(HttpResponeCode.HTTPRESPONE_UNKNOWN);
					}
				}
			}
		} else {
			if (page == 1) {
				networkErrorWidget.showNetworkError();
			} else {
				updateLoadMoreState(HttpResponeCode.HTTPRESPONE_OK);
			}
		}
		listView.finishLoading();
		// Detaching the callback and clearing the field lets the next loadPurchases start a new
		// request.
		this.request.setCallback(null);
		this.request = null;
	}

	@Override
	public void onReload() {
		loadPurchases();
	}

	@Override
	public void onTicketShare(PurchasedMovie item) {
		// Only ticketType 2 is shared; other types are ignored. The share window is created once
		// and reused.
		if (item.ticketType == 2) {
			if (shareDialog == null) {
				shareDialog = new ShareWindow(this);
			}
			shareDialog.setShareParam(ShareWindow.createShareParam(item.shareInfo.title,
					item.shareInfo.shareUrl, item.shareInfo.content, item.shareInfo.imageUrl));
			shareDialog.show3();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.torlato_record_watch);
		initTitleBar(this);
		showTitle();
		if (!UserManager.getInstance().isLogin2()) {
			showCheckBox();
		} else {
			loadPurchases();
		}

	}

	@Override
	public void onDestroy() {
		MarkerManager.getInstance().removeMarker(this);
		UserManager.getInstance().removeListener(loginListener);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The position is shifted down by one before lookup. Any exception from the lookup or
			// launch is swallowed.
			PurchasedMovie item = adapter.getItem(position - 1);
			if (item != null) {
				// Without a uri, the item's tips are shown, or a fallback string when those are
				// empty.
				if (TextUtils.isEmpty(item.uri)) {
					Toast.makeText(this,
							TextUtils.isEmpty(item.tips) ? getString(R.string.unkown_thing)
									: item.tips, Toast.LENGTH_SHORT).show();
				} else {
					UriLauncher.openUri(this, item.uri);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PurchasedActivity");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (needReload) {
			needReload = false;
			page = 1;
			loadPurchases();
			adapter.clear();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PurchasedActivity");
	}
}
