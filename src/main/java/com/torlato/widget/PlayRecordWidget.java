/*
 * Play history screen built on EditWidget: a pull-to-refresh list of PlayRecordInfo rows, with an
 * edit mode for checking, selecting all and deleting rows. On resume, a logged-in user's records
 * are fetched by PlayRecordLoaddateRequest; the result arrives in OnRequestReturn and is handed to
 * both the adapter and PlayRecordManager. A logged-out user sees the list the manager already
 * holds. playrecordList and the adapter's data are kept on the same rows, since clicks, checked
 * counts and deletion read playrecordList while the adapter draws; the network error widget and
 * the empty view switch between loading, error, empty and list states.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.adapter.CommonEditAdapter;
import com.torlato.adapter.PlayRecordAdapter;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.PlayRecordLoaddateRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.movie.R;
import com.torlato.movie.cache.PlayRecordManager;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 播放记录界面布局
 */
public class PlayRecordWidget extends EditWidget implements CommonEditAdapter.SelectedOneStatusChangeListener,
	AdapterView.OnItemClickListener, BaseHttpRequest.HttpRequestCallback {

	private PlayRecordLoaddateRequest playRecordRequest;
	private PullAndLoadListView mListView = null;
	private PlayRecordAdapter adapter = null;
	private PlayRecordManager manager = null;
	private Context mContext;
	/**
	 * Null until onResume or syscPlayRecord sets it; isEditable, isSelectAll and getCheckedCount
	 * call size() on it without a null check.
	 */
	private ArrayList<PlayRecordInfo> playrecordList = null;
	private View emptyView;
	private NetWorkErrorWidget netWorkErrorWidget;
	/**
	 * These fields are static, so each new widget overwrites them with its own views and every
	 * instance reads the last ones found.
	 */
	public static Button quicy_login_btn;// 快速登录
	public static View notlogin_view;

	public PlayRecordWidget(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.activity_playrecoder_layout, mContentLayout);
		manager = PlayRecordManager.getInstance();
		netWorkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.playhistory_widget_network);
		netWorkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
			@Override
			public void onReload() {
				// Reload from the error widget runs the same server sync as resume and
				// pull-to-refresh.
				syscPlayRecord();
			}
		});
		mListView = (PullAndLoadListView) findViewById(R.id.playhistoryListView);
		adapter = new PlayRecordAdapter();
		adapter.SetSelectedOneStatusChangeListener(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new OnRefreshListener() {

			public void onRefresh() {
				refreshPlayRecordData();

			}

		});

		this.quicy_login_btn = (Button) findViewById(R.id.quicy_login_btn);
		this.notlogin_view = findViewById(R.id.notlogin_view);
		emptyView = findViewById(R.id.playhistory_include_empty);
		((ImageView) emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.playrecord_empty);
		((TextView) emptyView.findViewById(R.id.textView2)).setText(R.string.play_record_no_result);
	}

	private void refreshPlayRecordData() {
		// For logged-out users the refresh indicator is closed here, and the sync below runs
		// either way.
		if (!LoginManagerNew.getInstance().isLogin()) {
			mListView.finishLoading();
		}
		syscPlayRecord();
	}

	@Override
	public void onResume() {
		if (!isEditing()) {
			if (LoginManagerNew.getInstance().isLogin()) {
				syscPlayRecord();
			} else {
				// When logged out, the manager's list is shown; a null or empty result gets a
				// fresh empty list, so later size() calls have something to read.
				playrecordList = manager.getPlayRecordInfoList();
				if (playrecordList != null && playrecordList.size() >= 1) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					playrecordList = new ArrayList<PlayRecordInfo>();
				}
				adapter.setPlayRecordData(playrecordList);
			}
		}
		// Runs in both branches so the adapter redraws; in edit mode it also brings the delete and
		// select-all labels in line with the current checks.
		this.refreshContentView();
		if (isEditing()) {
			this.refreshDeleteButton();
		}

	}

	public void onPause() {
		this.refreshContentView();
		if (isEditing()) {
			this.refreshDeleteButton();
		}
	}

	private void syscPlayRecord() {
		// Guarantees a non-null list before any response arrives, so size-based checks work while
		// the request is pending.
		if (playrecordList == null) {
			playrecordList = new ArrayList<PlayRecordInfo>();
		}
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			// Only one request is kept: any earlier one is cancelled and replaced, and the new one
			// reports back to this widget's OnRequestReturn.
			if (playRecordRequest != null) {
				playRecordRequest.cancel(true);
			}
			playRecordRequest = new PlayRecordLoaddateRequest();
			playRecordRequest.setHttpRequestCallback(this);
			playRecordRequest.executeOnPoolExecutor();
			// The loading state is shown only over an empty list, so existing rows stay visible
			// during a refresh.
			if (adapter.getCount() == 0) {
				netWorkErrorWidget.showLoading();
			}
		} else {
			ToastUtils.show(mContext, R.string.network_invaild, 1000);
			// Offline with no rows, the full error view is shown; with rows, the rows stay and the
			// load-more footer shows the unknown-response status instead.
			if (adapter.getCount() == 0) {
				netWorkErrorWidget.showNetworkError();
			} else {
				mListView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
				mListView.setLoadMoreVisibility(true);
			}
			mListView.finishLoading();
		}
		if (!LoginManagerNew.getInstance().isLogin()) {
			mListView.finishLoading();
		}

	}

	public void SelectedOneStatusChange(boolean isSelected) {
		if (this.isEditing()) {
			this.refreshDeleteButton();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The list position is one ahead of the data index, so position 1 reads playrecordList
		// index 0.
		PlayRecordInfo item = playrecordList.get(position - 1);
		if (this.isEditing()) {
			// In edit mode a tap flips the row's check, and the delete button count is
			// recalculated.
			item.isChecked = !item.isChecked;
			this.refreshDeleteButton();
			refreshContentView();
		} else {
			if (item != null && mContext != null) {
				Intent intent = new Intent(mContext, MovieDetailPlayActivity.class);
				// Outside edit mode, the record's video id is passed to the player screen under
				// the "id" extra.
				intent.putExtra("id", item.mVideoId);
				mContext.startActivity(intent);
			}
		}

	}

	@Override
	public void setEdit(boolean isEditing) {
		super.setEdit(isEditing);
		// Entering edit mode clears every previous check first, so the delete count starts at
		// zero.
		if (isEditing && adapter != null) {
			adapter.changeSelectedAllStatus(false);
		}
		if (adapter != null) {
			adapter.setEditing(isEditing);
		}
		this.refreshDeleteButton();

	}

	@Override
	public boolean isEditable() {
		return playrecordList.size() > 0;
	}

	@Override
	public void delete() {
		this.deletePlayRecordInfo();
		this.refreshContentView();
		this.refreshDeleteButton();
	}

	private void deletePlayRecordInfo() {
		int playRecordNumber = playrecordList.size();
		ArrayList<PlayRecordInfo> deleteList = new ArrayList<PlayRecordInfo>();
		ArrayList<PlayRecordInfo> leaveList = new ArrayList<PlayRecordInfo>();
		// Splits the rows by isChecked in one pass; for example, 5 rows with 2 checked give a
		// deleteList of 2 and a leaveList of 3.
		for (int i = 0; i < playRecordNumber; i++) {
			PlayRecordInfo item = playrecordList.get(i);
			if (item.isChecked) {
				deleteList.add(item);
			} else {
				leaveList.add(item);
			}
		}
		manager.deletePlayRecordInfos(deleteList);
		// The empty view shows only when every row was deleted; with 0 rows, 0 == 0 also shows it.
		if (deleteList.size() == playRecordNumber) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The adapter and playrecordList both get the remaining list.
		adapter.setPlayRecordData(leaveList);
		playrecordList = leaveList;
	}

	private int getCheckedCount() {
		int playRecordNumber = playrecordList.size();
		int count = 0;
		for (int i = 0; i < playRecordNumber; i++) {
			PlayRecordInfo item = playrecordList.get(i);
			if (item.isChecked) {
				++count;
			}
		}

		return count;
	}

	@Override
	public void selectAll(boolean selectAll) {
		adapter.changeSelectedAllStatus(selectAll);
		this.refreshDeleteButton();

	}

	@Override
	public boolean isSelectAll() {
		// With 3 of 3 rows checked this is true; an empty list also counts as all selected, since
		// 0 == 0.
		return getCheckedCount() == playrecordList.size();
	}

	private void refreshDeleteButton() {

		int selectCount = getCheckedCount();

		if (selectCount > 0) {
			mDeleteText.setEnabled(true);
		} else {
			mDeleteText.setEnabled(false);
		}

		// The background is chosen from the label text before the label is rewritten below, so the
		// colour follows the label set by the previous refresh.
		if (getResources().getString(R.string.select_all).equals(mSelectAllText.getText().toString().trim())) {
			mSelectAllText.setBackgroundColor(getResources().getColor(R.color.action_bar_theme));

		} else {
			mSelectAllText.setBackgroundColor(getResources().getColor(R.color.item_cheng_bg));

		}

		mSelectAllText.setText(isSelectAll() ? R.string.cancel_selected_label : R.string.select_all);

		// The count suffix is " (3)" for three checked rows and a single space when none are
		// checked.
		mDeleteText.setText(getContext().getString(R.string.delete_param,
			selectCount < 1 ? " " : " (" + selectCount + ")"));
	}

	private void refreshContentView() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null result keeps the current rows, shows the error state when no rows are shown and closes
	 * the refresh indicator.
	 */
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
		if (result != null) {
			netWorkErrorWidget.hideAll();
			emptyView.setVisibility(View.GONE);
			if (playrecordList != null) {
				playrecordList.clear();
			}
			// The previous list object is emptied before the field points at the result; the
			// result must be an ArrayList, or the cast throws ClassCastException.
			playrecordList = (ArrayList<PlayRecordInfo>) result;
			if (playrecordList.size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
			}
			adapter.setPlayRecordData(playrecordList);
			// The same list object goes to the adapter, the manager and playrecordList, so all
			// three refer to the fetched rows.
			manager.setmAllPlayRecordInfoList(playrecordList);
			// Clearing the field leaves no request pending, so the next sync has nothing to
			// cancel.
			playRecordRequest = null;
			mListView.finishLoading();
		} else {
			playRecordRequest = null;
			if (adapter.getCount() == 0) {
				netWorkErrorWidget.showNetworkError();
			}
			mListView.finishLoading();
		}
	}

}
