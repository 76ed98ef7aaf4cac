/*
 * Shows a pull-to-refresh list of items from a FilmFastRequest. showCheckBox checks the network,
 * cancels any running request and starts a new one. OnRequestReturn installs a new NewFilmAdapter,
 * or falls back to an error or load-more status when the result is null. A result for request code
 * 200 is also handled: if the user is now logged in and SubscribeManager holds a pending
 * Subscribe, that subscription is handled and the list reloads.
 */
package com.torlato.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.NewFilmAdapter;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FilmFastRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.model.NewFilmFastModel;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

public class NewFilmActivity extends TitleBarActivity implements
		ResponseCallback
{

	private PullAndLoadListView pullListView;

	/**
	 * Empty until the first non-null result, so the size checks treat the screen as having nothing
	 * shown yet.
	 */
	private List<NewFilmFastModel> films = new ArrayList<NewFilmFastModel>();
	private FilmFastRequest filmTask;
	private NetWorkErrorWidget errorWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_list);
		initTitleBar(this);
		// Without a "title" extra, the title is set to an empty string. Otherwise the extra
		// becomes the centre title-bar text.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title")))
		{
			setTitle("");
		} else
		{
			setTitleBarText("", getIntent().getStringExtra("title"), "");
		}
		setTitleDrawable();
		pullListView = (PullAndLoadListView) findViewById(R.id.self_list);
		pullListView.setOnRefreshListener(new OnRefreshListener()
		{

			@Override
			public void onRefresh() {
				showCheckBox();
			}
		});
		errorWidget = (NetWorkErrorWidget) findViewById(R.id.self_error_widget);
		errorWidget.setOnReLoadClickListener(new ReloadListener()
		{

			@Override
			public void onReload() {
				showCheckBox();
			}

		});

		showCheckBox();
	}

	final void showCheckBox()
	{

		LogUtils.d("kp", "requestFilmInfos() mTorlaToFilmRequest: " + filmTask);
		// When offline, an empty screen gets the full network error, while a non-empty one keeps
		// its rows and marks the footer with an unknown status. finishLoading runs either way to
		// stop a pull in progress.
		if (!NetworkUtils.isNetworkAvailable(this))
		{
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
			if (films.size() == 0)
			{
				errorWidget.showNetworkError();
			} else
			{
				pullListView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
				pullListView.setLoadMoreVisibility(true);
			}
			pullListView.finishLoading();
			return;
		}
		// Only one request reference is kept, and a running one is cancelled before being
		// replaced.
		if (filmTask != null)
		{
			filmTask.cancel(true);
		}

		filmTask = new FilmFastRequest();
		filmTask = (null == filmTask) ? (new FilmFastRequest()) : filmTask;
		filmTask.setCallback(this);
		filmTask.executeSafely();
		// The loading view is shown only over an empty list.
		if (films.size() == 0)
		{
			errorWidget.showLoading();
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object obj)
	{
		errorWidget.hideAll();
		// A null result leaves the list and the adapter untouched.
		if (null != obj)
		{
			films = (List<NewFilmFastModel>) obj;
			// An empty result sets no new adapter, so the list view keeps its current one.
			if (null != films && films.size() > 0)
			{
				pullListView.setAdapter(new NewFilmAdapter(this, films));
			}
		} else if (films.size() == 0)
		{
			errorWidget.showNetworkError();
		} else
		{
			pullListView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
			pullListView.setLoadMoreVisibility(true);
		}
		pullListView.finishLoading();
		// Clearing the reference lets the next showCheckBox skip cancelling a finished request.
		filmTask = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// resultCode is not checked here. If the user is still logged out or nothing is
			// pending, nothing happens.
			case 200:
				if (UserManager.getInstance().isLogin2())
				{
					Subscribe subscribe = SubscribeManager.getInstance().getPendingSubscribe();
					if (subscribe != null)
					{
						SubscribeManager.getInstance().handleSubscribe(this, subscribe);
						// A reload follows only when a pending subscription was actually handled.
						showCheckBox();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("NewFilmActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("NewFilmActivity");
		MobclickAgent.onPause(this);
	}
}
