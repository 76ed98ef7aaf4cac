/*
 * Hosts two subscription lists as ViewPager pages, kept in step with a RadioGroup of tabs. A
 * single title-bar edit checkbox is routed to whichever page is current. Checking the box puts the
 * current EditActionWidget into edit mode, and onEditAction then deletes the selected rows or
 * toggles select-all. Changing tabs or pages goes through refreshCurrentTab, which unchecks the
 * box and leaves edit mode. Back or close first leaves edit mode before finishing. If the user is
 * not logged in at creation, a UserManager listener reloads both pages on refresh and finishes on
 * logout, and onDestroy removes it.
 */
package com.torlato.movie.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.SavedStatePagerAdapter;
import com.torlato.manager.UserInfoCallback;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;
import com.torlato.movie.TitleBarCallback;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.EditActionWidget;
import com.torlato.widget.LiveSubscribeWidget;
import com.torlato.widget.MovieSubscribeWidget;
import com.torlato.widget.OnEditActionListener;

import java.util.ArrayList;

public class MySubscribeActivity extends TitleBarActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
		OnEnabledLintener, TitleBarCallback, OnEditActionListener, UserInfoCallback {
	/**
	 * Holds the MovieSubscribeWidget shown as page 1, while filmTab holds the LiveSubscribeWidget
	 * at page 0.
	 */
	MovieSubscribeWidget liveTab;
	LiveSubscribeWidget filmTab;
	/**
	 * A view's index here equals its ViewPager position and its RadioGroup child index.
	 * refreshCurrentTab, setEditMode and onResume cast the entries to EditActionWidget.
	 */
	protected ArrayList<View> pageViews = null;
	private SavedStatePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private RadioGroup tabGroup = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_subscribe);
		initTitleBar(this);
		setTitleBarText(null, getString(R.string.my_subscribe), getString(R.string.title_bar_side));
		setTitleDrawable();
		setCheckBoxTextRes(R.string.edit);
		this.setCallback(this);
		// Must run before the refresh calls below, because it creates filmTab and liveTab.
		showCheckBox();
		// A logged-in user gets an immediate reload of both pages. Otherwise the pages wait for
		// the listener's onRefresh.
		if (!UserManager.getInstance().isLogin2()) {
			setupLoginListener();
		} else {
			filmTab.refresh();
			liveTab.refresh();
		}

	}

	private UserStateListener loginListener = new UserStateListener() {

		@Override
		public void onRefresh() {
			filmTab.refresh();
			liveTab.refresh();
		}

		@Override
		public void onEvent(int arg0) {
		}

		// Logging out closes this screen.
		@Override
		public void onLogout() {
			finish();
		}
	};

	private void setupLoginListener() {
		UserManager.getInstance().addListener(loginListener);
		UserManager.getInstance().addUserInfoCallback(this);
	}

	@Override
	public void onUserInfoUpdated(TorlatoUserInfo userInfo) {
	}

	@Override
	protected void onDestroy() {
		// Removal runs whether or not setupLoginListener added these.
		UserManager.getInstance().removeListener(loginListener);
		UserManager.getInstance().removeUserInfoCallback(this);
		super.onDestroy();

	}

	private void showCheckBox() {
		// 初始化ViewPager以及tab
		tabGroup = (RadioGroup) findViewById(R.id.tabgroup);
		tabGroup.setOnCheckedChangeListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);

		pageViews = new ArrayList<View>();
		filmTab = new LiveSubscribeWidget(this);
		filmTab.setOnEditListener(this);
		filmTab.setOnenabledLintener(this);
		liveTab = new MovieSubscribeWidget(this);
		liveTab.setOnEditListener(this);
		liveTab.setOnenabledLintener(this);

		pageViews.add(filmTab);
		pageViews.add(liveTab);
		pagerAdapter = new SavedStatePagerAdapter();
		pagerAdapter.addPages(pageViews);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(0);
		((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onEditAction(EditActionWidget widget, int action) {
		LogUtils.d("onEdit");
		// Action 1 deletes the selected rows, reloads the page, unchecks the box and sets its
		// enabled state from isNoContent. Action 0 flips select-all based on the widget's current
		// state.
		switch (action) {
			case 1:
				Log.e("onEdit", "MODE_DELETE");
				widget.deleteSelected();
				widget.refresh();
				setCheckBoxChecked(false);
				setCheckBoxEnabled(widget.isNoContent());
				break;
			case 0:
				widget.selectAll(!widget.isAllSelected());
				Log.e("onEdit", "MODE_SELECT_ALL");
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// A back press during edit mode only leaves edit mode; the next one finishes.
		if (showTitle()) {
			finish();
		}
	}

	@Override
	public void closeActivity() {
		if (showTitle()) {
			finish();
		}
	}

	/** 切换编辑模式时，由标题栏的编辑按钮来响应 */
	@Override
	public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			setCheckBoxTextRes(R.string.edit);
		} else {
			setCheckBoxDrawable(android.R.color.transparent);
			setCheckBoxTextRes(R.string.cancel);
		}

		setEditMode(isChecked);

	}

	private boolean showTitle() {
		View view = currentView();
		// Returns false after leaving edit mode, so callers skip finish. Returns true when nothing
		// needed undoing.
		if (view != null && view instanceof EditActionWidget) {
			EditActionWidget widget = (EditActionWidget) view;
			if (widget.isEditMode()) {
				widget.setEdit(false);
				setCheckBoxChecked(false);
				return false;
			}
		}
		return true;
	}

	@Override
	public void onPageSelected(int index) {
		// The guard keeps a page index beyond the tab count from reaching getChildAt.
		if (tabGroup.getChildCount() > index) {
			((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
			refreshCurrentTab();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	private void refreshCurrentTab() {
		setCheckBoxChecked(false);
		setEditMode(false);
		EditActionWidget widget = (EditActionWidget) pageViews.get(viewPager.getCurrentItem());
		widget.setEdit(false);
		setCheckBoxEnabled(widget.isNoContent());
		LogUtils.d("setHttpRequestCallback", widget.hasItems());
	}

	private View currentView() {
		return pageViews.get(viewPager.getCurrentItem());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int cnt = tabGroup.getChildCount();
		for (int i = 0; i < cnt; i++) {
			// The checked id is matched to its child index, which is also the page index. Checking
			// a tab from onPageSelected lands here too, but finds that page already current.
			if (((RadioButton) tabGroup.getChildAt(i)).getId() == checkedId) {
				if (viewPager.getCurrentItem() != i) {
					viewPager.setCurrentItem(i, true);
					refreshCurrentTab();
					return;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		for (View view : pageViews) {
			EditActionWidget widget = (EditActionWidget) view;
			setCheckBoxVisible(true);
		}
		// The checkbox state follows the current page: page 0 is filmTab, and any other page is
		// liveTab.
		if (viewPager.getCurrentItem() == 0) {
			setCheckBoxEnabled(filmTab.isNoContent());
		} else {
			setCheckBoxEnabled(liveTab.isNoContent());
		}
		LogUtils.d("setHttpRequestCallback", filmTab.isNoContent());
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MySubscribeActivity");
	}

	@Override
	public void onEnabled(boolean isLoading) {

		// Called by either widget through setOnenabledLintener. The flag is passed to
		// setCheckBoxEnabled unchanged.
		setCheckBoxEnabled(isLoading);
		LogUtils.d("setHttpRequestCallback", isLoading);
	}

	/**
	 * 控制编辑状态（全选与删除，编辑标示的切换）
	 *
	 * @param show 是否进入编辑模式
	 */
	private void setEditMode(boolean show) {
		// Only the current page changes edit mode. The other page keeps the state
		// refreshCurrentTab last set.
		EditActionWidget widget = (EditActionWidget) pageViews.get(viewPager.getCurrentItem());

		widget.setEdit(show);
	}

	@Override
	public void onRightButtonClick(View view) {
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MySubscribeActivity");
	}
}
