/*
 * Loads film rankings with one HTTP request and shows them as tabs over a pager, one
 * FilmRankWidget page per data entry. A horizontal radio group holds the titles. Tapping a tab
 * moves the pager, and swiping the pager moves the tab highlight. A NetWorkErrorWidget shows
 * loading while the request runs and an error on failure, and its reload button calls requestData
 * again.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.FilmRankTitleAdapter;
import com.torlato.adapter.ViewPagerAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FilmRankRequest;
import com.torlato.model.FilmRankBean;
import com.torlato.widget.CustomViewPager;
import com.torlato.widget.FilmRankWidget;
import com.torlato.widget.HorizontalRadioGroup;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;

import java.util.ArrayList;

public class FilmRankActivity extends BackActivity implements
		HorizontalRadioGroup.IOnItemListener, ViewPager.OnPageChangeListener, BaseHttpRequest.HttpRequestCallback {

	private HorizontalRadioGroup mHorizontalGridView;

	private FilmRankTitleAdapter mTitleAdapter;

	private CustomViewPager mViewPager;

	private FilmRankRequest mRankRequest;

	private NetWorkErrorWidget mNetWorkErrorWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.rank);
		setContentView(R.layout.activity_film_rank);

		init();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FilmRankActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FilmRankActivity");
		MobclickAgent.onPause(this);
	}

	private void init() {
		mHorizontalGridView = (HorizontalRadioGroup)findViewById(R.id.activity_film_rank_horizontal);
		mNetWorkErrorWidget = (NetWorkErrorWidget)findViewById(R.id.activity_film_rank_networkerrorwidget);
		mTitleAdapter = new FilmRankTitleAdapter();
		mHorizontalGridView.setAdapter(mTitleAdapter);
		mHorizontalGridView.setOnItemListener(this);
		mViewPager = (CustomViewPager)findViewById(R.id.activity_film_rank_viewpager);
		// The activity itself is the page listener, so onPageSelected keeps the tab highlight in
		// step with swipes.
		mViewPager.setOnPageChangeListener(this);
		
		mNetWorkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
			
			@Override
			public void onReload() {
				requestData();
			}
		});
	}

	/**
	 * At most one request is in flight. A new one is made only when mRankRequest is null, and
	 * OnRequestReturn clears it, so reload taps during loading do nothing.
	 */
	private void requestData() {
		if (mRankRequest == null) {
			mRankRequest = new FilmRankRequest();
			mRankRequest.setHttpRequestCallback(this);
			mRankRequest.execute();
			
			mNetWorkErrorWidget.showLoading();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		mHorizontalGridView.setCurrentItem(pos);
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object object) {
		// Results from any other request object are ignored, so only the current request updates
		// the screen.
		if (mRankRequest == request) {
			mNetWorkErrorWidget.hideAll();
			
			// The instanceof test alone already rejects null. A null result or any other type
			// shows the error view with its reload option.
			if (object != null && object instanceof FilmRankBean) {
				FilmRankBean bean = (FilmRankBean) object;
				// Titles and pages come from separate lists, so tab i shows page i only when
				// titleList and dataList are in the same order.
				mTitleAdapter.replaceItems(bean.titleList);
				mHorizontalGridView.setCurrentItem(0);

				// With a null dataList the titles are shown but the pager gets no adapter.
				if (bean.dataList != null) {
					ArrayList<View> viewList = new ArrayList<View>();
					for (int i = 0; i < bean.dataList.size(); i++) {
						FilmRankWidget widget = new FilmRankWidget(this);
						widget.setData(bean.dataList.get(i));
						viewList.add(widget);
					}
					
					ViewPagerAdapter adapter = new ViewPagerAdapter(viewList);
					mViewPager.setAdapter(adapter);
				}
			} else {
				mNetWorkErrorWidget.showNetworkError();
			}
			
			// Cleared after either outcome, so the next reload can start a new request.
			mRankRequest = null;
		}
	}

	@Override
	public void onClick(int position, View checkView) {
		// Tab taps only move the pager; the tab highlight is then updated through onPageSelected.
		mViewPager.setCurrentItem(position);
	}

}
