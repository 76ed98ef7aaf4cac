/*
 * Shows the film library as a paged grid in a pull-to-refresh list, with a filter bar added as the
 * list header once the filter groups arrive. One callback serves two requests. The list request is
 * sent by showCheckBox for currentPage with filmParams, and the filter request by showTitle.
 * OnRequestReturn matches each reply by identity against the fields holding the latest requests,
 * so a reply from a superseded list request falls through unused. Refresh, filter change and reset
 * all set currentPage back to 1, and each successful non-empty page advances it.
 */
package com.torlato.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.FilmGridAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FilmFiltersRequest;
import com.torlato.httprequest.FilmListParams;
import com.torlato.httprequest.FilmListRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.FilmFilterItem;
import com.torlato.model.FilmLibraryInfos;
import com.torlato.model.TorlaToFilmInfo;
import com.torlato.movie.R;
import com.torlato.movie.SearchActivity;
import com.torlato.movie.TitleBarActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.DismissListener;
import com.torlato.widget.FilmFilterBar;
import com.torlato.widget.FilterChangeListener;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.PullAndLoadListView;
import com.torlato.widget.ReloadListener;

import java.util.ArrayList;

public class FilmLibraryActivity extends TitleBarActivity implements
		OnClickListener, ResponseCallback, FilterChangeListener,
		ReloadListener {

	PullAndLoadListView listView;
	private ArrayList<TorlaToFilmInfo> filmInfos;
	private FilmGridAdapter adapter = null;
	/**
	 * This is the next page to request. A value of 1 makes the next reply replace the adapter
	 * contents instead of appending to them.
	 */
	int currentPage = 1;

	private FilmListRequest filmInfoRequest;
	private FilmFiltersRequest filterRequest;
	private NetWorkErrorWidget errorWidget;
	private Button resetButton;
	private TextView filterTitle;
	private ArrayList<ArrayList<FilmFilterItem>> filterGroups;
	private View topBar;
	private View listContainer;
	private View emptyFooterView;
	private Toast toast;

	/**
	 * Holds the filter values sent with every list request. It is replaced by a fresh object on
	 * filter change and reset, and its page field is rewritten before each send.
	 */
	private FilmListParams filmParams;
	private FilmFilterBar filterHeader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.film_library);
		initTitleBar(this);
		setTitleBarText("", getResources().getString(R.string.film), "");
		setTitleDrawable();
		setCheckBoxDrawable(R.drawable.user_center_logo);

		topBar = findViewById(R.id.film_library_top);

		filterTitle = (TextView) findViewById(R.id.film_library_filter_title);
		resetButton = (Button) findViewById(R.id.film_library_reset);
		resetButton.setOnClickListener(this);

		listView = (PullAndLoadListView) findViewById(R.id.film_library_list);
		adapter = new FilmGridAdapter(this);
		listView.setAdapter(adapter);
		// Load-more resets the footer status to OK if the footer is shown, then requests
		// currentPage, which the last successful page already advanced.
		listView.setOnLoadMoreListener(new DismissListener() {
			@Override
			public void onDismiss() {
				if (listView.getFooterVisibility() == View.VISIBLE) {
					listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_OK);

				}
				showCheckBox();
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 1. The old items stay until the reply clears them.
				currentPage = 1;
				showCheckBox();
			}
		});
		
		listContainer = findViewById(R.id.film_library_list_container);
		emptyFooterView = LayoutInflater.from(this).inflate(
				R.layout.empty_footer_view, null);

		errorWidget = (NetWorkErrorWidget) findViewById(R.id.network_error_widget);
		errorWidget.setOnReLoadClickListener(this);
		showCheckBox();
		showTitle();
		setFilterTitle("");
	}

	/**
	 * Empty text means no filter is active. The title then falls back to the first item of the
	 * first group, or to the all-type string before groups load, and the reset button hides. Any
	 * other text is shown as given, with the reset button visible. This assumes the first group
	 * has at least one item.
	 */
	private void setFilterTitle(String resetTitle) {
		String text;
		if (TextUtils.isEmpty(resetTitle)) {
			if (filterGroups == null || filterGroups.size() == 0) {
				text = getString(R.string.all_type);
			}else{
				text = filterGroups.get(0).get(0).name;
			}
			resetButton.setVisibility(View.GONE);
		} else {
			resetButton.setVisibility(View.VISIBLE);
			text = resetTitle;
		}
		filterTitle.setText(text);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FilmLibraryActivity");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FilmLibraryActivity");
	    MobclickAgent.onResume(this);
	    // Retries when the list is empty and the network is available, for example after onCreate
	    // ran offline.
	    if(adapter != null && adapter.getCount() == 0 && NetworkUtils.isNetworkAvailable(this)){
			onReload();
		}
	}
	/**
	 * Cancels the previous list request so only the newest one can match filmInfoRequest. Offline,
	 * one cached Toast is reused. The failure goes to the error widget if the list is empty,
	 * otherwise to the load-more footer, and finishLoading stops the refresh indicator either way.
	 */
	final void showCheckBox() {

		Log.i("zj",
				"CinemaWidget requestFilmInfos() mTorlaToFilmRequest: "
						+ filmInfoRequest);

		if (NetworkUtils.isNetworkAvailable(this)) {
			if (filmInfoRequest != null) {
				filmInfoRequest.cancel(true);
			}
			filmInfoRequest = new FilmListRequest();

			if (filmParams == null) {
				filmParams = new FilmListParams();
			}
			filmParams.page = String.valueOf(currentPage);
			filmInfoRequest.setCallback(this);
			filmInfoRequest.setParams(filmParams);

			// Show the loading state while the list is still empty.
			if (adapter.getCount() == 0) {
				errorWidget.showLoading();
			}

		} else {
			if (toast == null) {
				toast = Toast.makeText(this, R.string.network_disable,
						Toast.LENGTH_SHORT);
			}
			toast.show();
			if (adapter.getCount() == 0) {
				errorWidget.showNetworkError();
			} else {
				listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
				listView.setLoadMoreVisibility(true);
			}
			listView.finishLoading();
		}
	}

	private void showTitle() {
		Log.e("zj", "requestFilmInfos() mTorlaToFilmRequest: "
				+ filmInfoRequest);

		// The null check keeps the filter request to one at a time. The field is cleared when the
		// reply arrives, so onReload can ask again if no groups came back.
		if (NetworkUtils.isNetworkAvailable(this) && filterRequest == null) {
			filterRequest = new FilmFiltersRequest();
			filterRequest.setCallback(this);
			filterRequest.executeSafely();
		}
	}

	private void showLoadError() {
		// A failed first page has nothing to show, so the full error view appears. On later pages
		// the loaded items stay and the footer offers a retry.
		if (currentPage == 1) {
			errorWidget.showNetworkError();
		} else {
			listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
			listView.setLoadMoreVisibility(true);
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object data) {
		Log.e("zj", "CinemaWidget OnRecivedData request: " + request
				+ ", data: " + data + ", mCurrPage: " + currentPage);

		listView.finishLoading();
		if (request == filmInfoRequest) {
			errorWidget.hideAll();
			listView.removeFooterView(emptyFooterView);
			// Page 1 clears the adapter before the reply is checked, so a failed refresh empties
			// the list before the error shows.
			if (currentPage == 1) {
				adapter.clear();
			}
			if (data != null && data instanceof FilmLibraryInfos) {
				FilmLibraryInfos filmLibraryInfos = (FilmLibraryInfos) data;
				filmInfos = filmLibraryInfos.mFilmInfoList;
				adapter.appendItems(filmInfos);
				if (filmLibraryInfos.isRequestSuccess()) {
					if (filmInfos != null && filmInfos.size() > 0) {

						if (currentPage == 1 && filmInfos.size() > 0) {

							listView.setSelection(0);

						}
						// begin or end show Foot
						if (filmLibraryInfos.curPage >= filmLibraryInfos.maxPage) {
							listView.setLoadMoreVisibility(false);
						} else {
							listView.setLoadMoreVisibility(true);
						}
						currentPage++;
					} else {
						listView.setLoadMoreVisibility(false);

					}
					// An empty list gets the empty footer, which is removed at the top of the next
					// list reply.
					if (adapter.getCount() <= 0) {

						listView.addFooterView(emptyFooterView);
					}
				} else {
					showLoadError();
				}
			} else {
				showLoadError();
			}

			listView.finishLoading();
			filmInfoRequest = null;
		} else if (request == filterRequest) {
			if (data != null && data instanceof ArrayList) {
				filterGroups = (ArrayList<ArrayList<FilmFilterItem>>) data;
				if(filterGroups.size() > 0){
					filterHeader = new FilmFilterBar(this);
					filterHeader.setFilters(filterGroups);
					filterHeader.setOnSearchListener(this);
					listView.addHeaderView(filterHeader);
					// When the films came first, their selected row stays on top and the bar would sit above it, out of sight.
					listView.setSelection(0);
				}
			}
			filterRequest = null;
		}

	}

	@Override
	public void onReload() {
		showCheckBox();
		// Filters are requested again only if no groups have arrived yet.
		if(filterGroups == null ||filterGroups.size() == 0){
			showTitle();
		}
	}

	public void showPop(View v) {

	}

	@Override
	public void onFilterChanged(ArrayList<FilmFilterItem> items) {
		// Each item's type is mapped to its value in fresh params, and items valued "0" are sent
		// but left out of the title. A separator goes before every item except the one at index 0,
		// so for example A=2, B=0, C=5 gives "A ﹒C". An all-"0" selection gives empty text, which
		// restores the default title.
		StringBuffer buffer = new StringBuffer();
		filmParams = new FilmListParams();
		for (int i = 0; i < items.size(); i++) {
			FilmFilterItem item = items.get(i);
			filmParams.params.put(item.type, item.value);
			if(!item.value.equals("0")){
				if(i != 0){
					buffer.append(" ﹒");
				}
				buffer.append(item.name);
			}
		}
		currentPage = 1;
		showCheckBox();
		setFilterTitle(buffer.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.film_library_reset:
			// The reset button becomes visible only after onFilterChanged sets a non-empty title,
			// and that callback is registered only on the header, so filterHeader exists by then.
			currentPage = 1;
			filmParams = new FilmListParams();
			showCheckBox();
			filterHeader.restoreSelection();
			setFilterTitle("");
			UmengClickUtils.onEvent("filmLibraryResetClick");
			break;
		default:
			break;
		}
	}

	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
		UmengClickUtils.onEvent("filmLibrarySearchClick");
	}

}
