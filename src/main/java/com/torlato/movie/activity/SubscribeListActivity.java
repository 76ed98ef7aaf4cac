package com.torlato.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.torlato.adapter.SubscribeListAdapter2;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.LiveSubscribeListRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.SubscribeManager;
import com.torlato.manager.UserManager;
import com.torlato.model.LiveSubscribeListModel;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The coming lives (Appapi/live/perlists), each with its booking button; opened by the Live tab's 我的订阅.
 * A booking made signed out is held in SubscribeManager while the login (request 113) runs, then carried out.
 */
public class SubscribeListActivity extends TitleBarActivity implements ResponseCallback {

	private SubscribeListAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_list);
		initTitleBar(this);
		setTitle(R.string.my_subs);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.subscribelistview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new SubscribeListAdapter2(this, new ArrayList<LiveSubscribeListModel>());
		recyclerView.setAdapter(adapter);
		LiveSubscribeListRequest request = new LiveSubscribeListRequest();
		request.setCallback(this);
		request.executeSafely();
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object obj) {
		if (obj != null) {
			adapter.setModels((List<LiveSubscribeListModel>) obj);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pending booking's state 1 asks to cancel, 2 to book, as the list's button set it.
		Subscribe subscribe = SubscribeManager.getInstance().getPendingSubscribe();
		if (requestCode == 113 && UserManager.getInstance().isLogin2() && subscribe != null) {
			SubscribeManager.getInstance().handleSubscribe(this, subscribe);
			adapter.notifyDataSetChanged();
		}
	}
}
