/*
 * Shows a pull-to-refresh list of items fetched by a HotOnlineRequest, with an error widget
 * covering the list while it is empty. The pull gesture and the error widget's reload button both
 * lead to showCheckBox. showCheckBox checks the network, cancels any request still running and
 * starts a new one with this activity as its callback. OnRequestReturn then installs a fresh
 * adapter, or on a null result falls back to an error or load-more status, and clears filmTask.
 * MobclickAgent page tracking brackets onResume and onPause.
 */
package com.torlato.movie.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.HotLineMovieAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HotOnlineRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.HotonLineMovieModel;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

public class HotonLineMovieActivity extends TitleBarActivity implements
		ResponseCallback {

	private PullAndLoadListView pullListView;

	/**
	 * Starts empty, so the size checks in showCheckBox and OnRequestReturn treat the first load as
	 * having nothing shown yet. Each non-null result replaces the whole list.
	 */
	private List<HotonLineMovieModel> films = new ArrayList<HotonLineMovieModel>();
	private HotOnlineRequest filmTask;
	private NetWorkErrorWidget errorWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initTitleBar(this);
		// With no "title" extra, the literal string "title" becomes the title. Otherwise the extra
		// is shown as the centre title-bar text.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setTitle("title");
		} else {
			setTitleBarText("", getIntent().getStringExtra("title"), "");
		}
		setTitleDrawable();

		pullListView = (PullAndLoadListView) findViewById(R.id.list);
		pullListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				showCheckBox();
			}
		});
		errorWidget = (NetWorkErrorWidget) findViewById(R.id.error_widget);
		errorWidget.setOnReLoadClickListener(new ReloadListener() {

			@Override
			public void onReload() {
				showCheckBox();
			}

		});
		showCheckBox();
	}

	final void showCheckBox() {
		LogUtils.d("kp", "requestFilmInfos() mTorlaToFilmRequest: " + filmTask);
		// When offline, an empty list gets the full network error, while a non-empty one keeps its
		// rows and gets an unknown status on the load-more footer. finishLoading ends a pull in
		// progress either way.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			if (films.size() == 0) {
				errorWidget.showNetworkError();
			} else {
				pullListView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
				pullListView.setLoadMoreVisibility(true);
			}
			pullListView.finishLoading();
			return;
		}
		// Only one request reference is kept, and a running one is cancelled before being
		// replaced.
		if (filmTask != null) {
			filmTask.cancel(true);
		}
		filmTask = new HotOnlineRequest();
		filmTask = (null == filmTask) ? (new HotOnlineRequest()) : filmTask;
		filmTask.setCallback(this);
		filmTask.executeSafely();
		// The loading view appears only on a first load. A refresh over existing rows leaves them
		// visible.
		if (films.size() == 0) {
			errorWidget.showLoading();
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object obj) {
		errorWidget.hideAll();
		// A null result keeps the old list and adapter.
		if (null != obj) {
			films = (List<HotonLineMovieModel>) obj;
			// An empty result is stored in films, but no new adapter is set, so the list view
			// keeps its current adapter.
			if (null != films && films.size() > 0) {
				pullListView.setAdapter(new HotLineMovieAdapter(this, films));
			}
		} else if (films.size() == 0) {
			errorWidget.showNetworkError();
		} else {
			pullListView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
			pullListView.setLoadMoreVisibility(true);
		}
		pullListView.finishLoading();
		// A null reference tells the next showCheckBox there is nothing to cancel.
		filmTask = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HotonLineMovieActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotonLineMovieActivity");
		MobclickAgent.onPause(this);
	}
}
