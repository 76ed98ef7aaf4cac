/*
 * Shows the user's favorite videos in a pull-to-refresh list and supports multi-select deletion
 * through the inherited edit bar. For a logged-in user, onResume fetches the list with
 * FavorSyncRequest, and the result arrives in OnRequestReturn, which rebuilds mAllFavoriteInfoList
 * and the adapter data. For a logged-out user, the list comes from FavoriteManager's local cache.
 * In edit mode a row tap toggles the item's isChecked flag and refreshDeleteButton recounts
 * checked items to update the delete and select-all labels; outside edit mode a tap opens the
 * detail play screen. mAllFavoriteInfoList is the list that item clicks, checked counts and
 * deletion all read.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.adapter.CommonEditAdapter;
import com.torlato.adapter.FavoritesAdapter;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FavorSyncRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.manager.LoginManagerNew;
import com.torlato.movie.R;
import com.torlato.movie.cache.FavoriteManager;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteVideoWidget extends EditWidget implements
        CommonEditAdapter.SelectedOneStatusChangeListener, AdapterView.OnItemClickListener,
        BaseHttpRequest.HttpRequestCallback {

    private PullAndLoadListView mListView = null;
    private FavoritesAdapter adapter = null;
    private Context mContext;
    private FavoriteManager manager = null;
    private ArrayList<FavoriteInfo> mAllFavoriteInfoList = null;
    /**
     * 同步 服务端 喜欢列表 请求类
     */
    private FavorSyncRequest favorSyncRequest = null;
    
    private NetWorkErrorWidget netWorkErrorWidget;
    private View empty_View;

    /**
     * The base constructor has already inflated the edit frame, so the favorites layout can go
     * into mContentLayout; the network-error reload and the list's pull-to-refresh both end in
     * syncFavor.
     */
    public FavoriteVideoWidget(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.activity_favorites,
                mContentLayout);
        
        manager = FavoriteManager.getInstance();
        
        netWorkErrorWidget = (NetWorkErrorWidget) findViewById(R.id.favor_widget_network);
        netWorkErrorWidget
        .setOnReLoadClickListener(new ReloadListener() {
                    @Override
                    public void onReload() {
                        syncFavor();
                    }
                });

        mListView = (PullAndLoadListView) findViewById(R.id.favoritelistview);
        adapter = new FavoritesAdapter(context);
        adapter.SetSelectedOneStatusChangeListener(this);
        mListView.setAdapter(adapter);
        
        mListView.setOnItemClickListener(this);
        
        mListView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				refreshData();
			}
		});

        empty_View = findViewById(R.id.favor_include_empty);
        ((ImageView)empty_View.findViewById(R.id.imageView1)).setImageResource(R.drawable.favorite_empty);
        ((TextView)empty_View.findViewById(R.id.textView2)).setText(R.string.noFavoritesyResult);
    }

	/**
	 * Pull-to-refresh handler: for a logged-out user the refresh indicator is stopped at once, but
	 * syncFavor still runs.
	 */
	private void refreshData() {
		// 未登录不允许下拉刷新
		if (!LoginManagerNew.getInstance().isLogin()) {
			mListView.finishLoading();
		}
		syncFavor();
	}

    /**
     * Starts a server sync whose result is handled asynchronously in OnRequestReturn, cancelling
     * any earlier request before creating a new one.
     */
    private void syncFavor() {
        // Creates the list on first use so later size checks do not run on null.
        if (null == mAllFavoriteInfoList) {
            mAllFavoriteInfoList = new ArrayList<FavoriteInfo>();
        }
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            if (favorSyncRequest != null) {
                favorSyncRequest.cancel(true);
            }
            favorSyncRequest = new FavorSyncRequest();
            favorSyncRequest.setHttpRequestCallback(this);
            favorSyncRequest.executeOnPoolExecutor();
            // The full-page loading view is shown only when the list has no rows; with rows on
            // screen the pull-to-refresh indicator is the only feedback.
            if (adapter.getCount() == 0)
                netWorkErrorWidget.showLoading();
        } else {
            ToastUtils.show(mContext, R.string.network_invaild, 1000);
            // Offline with no rows shows the full-page network error; with rows, the list stays
            // and its load-more footer is shown with an unknown status.
            if (adapter.getCount() == 0)
                netWorkErrorWidget.showNetworkError();
            else {
            	mListView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
            	mListView.setLoadMoreVisibility(true);
            }
            mListView.finishLoading();
        }
        
        // 未登陆客户端做的事情
        if (!LoginManagerNew.getInstance().isLogin()) {
        	mListView.finishLoading();
        }
    }

    /**
     * Redraws rows and, in edit mode, the button labels; outside edit mode it reloads data, from
     * the server when logged in and from FavoriteManager's cache otherwise.
     */
    @Override
    public void onResume() {
        refreshContentView();
        if (isEditing()) {
            refreshDeleteButton();
        }
        if (!isEditing()) {
            if (LoginManagerNew.getInstance().isLogin()) {
                syncFavor();
            } else {
                mAllFavoriteInfoList = manager.getFavoriteInfoList();
                // A null or empty cache shows the empty view and is replaced with an empty list,
                // so isEditable, getCheckedCount and item clicks work on a non-null list.
                if (null != mAllFavoriteInfoList
                        && mAllFavoriteInfoList.size() >= 1) {
                    empty_View.setVisibility(View.GONE);
                } else {
                    empty_View.setVisibility(View.VISIBLE);
                    mAllFavoriteInfoList = new ArrayList<FavoriteInfo>();
                }
                adapter.setFavorData(mAllFavoriteInfoList);
            }
        }
    }

    /**
     * Adapter callback when one row's check state changes; labels are only updated in edit mode.
     */
    @Override
    public void SelectedOneStatusChange(boolean checkedOne) {
        if (isEditing()) {
            refreshDeleteButton();
        }
    }

    /**
     * List positions are offset by one from the data list, so position 1 maps to index 0. In edit
     * mode the tap flips isChecked and redraws; otherwise it opens MovieDetailPlayActivity with
     * the video id under the "id" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FavoriteInfo info = mAllFavoriteInfoList.get(position -1);
        if (isEditing()) {
            info.isChecked = !info.isChecked;
            refreshDeleteButton();
            refreshContentView();
        } 
        else 
        {
            if (info == null || mContext == null)
                return;
            Intent intent = new Intent(mContext, MovieDetailPlayActivity.class);
            intent.putExtra("id", info.mVideoId);
            mContext.startActivity(intent);
        }
    }

    /**
     * Entering edit mode first asks the adapter to clear all selections; leaving it does not. The
     * adapter's edit flag is set next, then the labels are recomputed.
     */
    @Override
    public void setEdit(boolean isEdit) {
        super.setEdit(isEdit);
        if (isEdit && adapter != null) {
            adapter.changeSelectedAllStatus(false);
        }
        if (adapter != null) {
            adapter.setEditing(isEdit);
        }
        refreshDeleteButton();
    }

    @Override
    public boolean isEditable() {
        return mAllFavoriteInfoList.size() > 0;
    }

    /**
     * Removes the checked items, then redraws the rows and button labels.
     */
    @Override
    public void delete() {
        deleteFavoriteInfo();
        refreshContentView();
        refreshDeleteButton();
    }

    /**
     * 删除喜欢缓存，并将更改后剩余数据刷新listview
     */
    private void deleteFavoriteInfo() {
        // Splits the list by isChecked: with 5 items of which 2 are checked, deleteList gets 2 for
        // FavoriteManager to remove and newList the other 3 for the adapter. The empty view
        // appears only when every item was checked.
        int total = mAllFavoriteInfoList.size();
        ArrayList<FavoriteInfo> deleteList = new ArrayList<FavoriteInfo>();
        ArrayList<FavoriteInfo> newList = new ArrayList<FavoriteInfo>();
        FavoriteInfo info = null;
        for (int i = 0; i < total; i++) {
            info = mAllFavoriteInfoList.get(i);
            if (info.isChecked) {
                deleteList.add(info);
            } else {
                newList.add(info);
            }
        }
        
        manager.deleteFavoriteInfos(deleteList);
        if(deleteList.size() == total)
            empty_View.setVisibility(View.VISIBLE);
        else
            empty_View.setVisibility(View.GONE);
        adapter.setFavorData(newList);
    }

    /**
     * Counts items flagged isChecked; the delete label and isSelectAll both rely on this count.
     */
    private int getCheckedCount() {
        int count = 0;
        int total = mAllFavoriteInfoList.size();
        FavoriteInfo info = null;
        for (int i = 0; i < total; i++) {
            info = mAllFavoriteInfoList.get(i);
            if (info.isChecked) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void selectAll(boolean select) {
        adapter.changeSelectedAllStatus(select);
        refreshDeleteButton();
    }

    @Override
    public boolean isSelectAll() {
        // Compares the checked count with the list size, so an empty list counts as all selected
        // (0 == 0).
        return getCheckedCount() == mAllFavoriteInfoList.size();
    }

    private void refreshDeleteButton() {
        int total = getCheckedCount();
        // Delete is enabled only when at least one item is checked.
        if (total > 0) {
            mDeleteText.setEnabled(true);
        } else {
            mDeleteText.setEnabled(false);
        }
        
        // The select-all background is chosen from the label currently shown, before the text
        // below is updated for the current selection.
        if(getResources().getString(R.string.select_all).equals(mSelectAllText.getText().toString().trim()))
            mSelectAllText.setBackgroundColor(getResources().getColor(R.color.action_bar_theme));
        else
            mSelectAllText.setBackgroundColor(getResources().getColor(R.color.item_cheng_bg));
        
        mSelectAllText.setText(isSelectAll() ? R.string.cancel_selected_label
                : R.string.select_all);
        // With 3 checked items the delete label is filled with " (3)"; with none it gets a single
        // space.
        mDeleteText.setText(getContext().getString(R.string.delete_param,
                total < 1 ? " " : (" (" + total + ")")));
    }

    private void refreshContentView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        // Null data changes nothing here.
        if (null != data) {
            netWorkErrorWidget.hideAll();
            @SuppressWarnings("unchecked")
            List<FavorSyncRequest.FavorResultModel> favorList = (List<FavorSyncRequest.FavorResultModel>) data;
            // Each server result becomes a new FavoriteInfo with no VIP flag and no score. The
            // list is handed to FavoriteManager only when it is non-empty, while the adapter
            // receives it in both cases.
            mAllFavoriteInfoList = new ArrayList<FavoriteInfo>();
            if (favorList.size() > 0) {
                empty_View.setVisibility(View.GONE);
                for (int i = 0; i < favorList.size(); i++) {
                    FavoriteInfo info = new FavoriteInfo();
                    info.mVideoId = favorList.get(i).getMid();
                    if (TextUtils.isEmpty(info.mTitle)) {
                        info.mTitle = favorList.get(i).getTitle();
                    }
                    info.isVip = false;
                    info.mCoverUrl = favorList.get(i).getCoverUrl();
                    info.mScore = null;
                    info.mInfo2 = favorList.get(i).getAct();
                    info.setStatus(favorList.get(i).getType());
                    // An online time string that does not parse as a long leaves the create time
                    // unset.
                    try {
                        info.mCreateTime = Long.parseLong(favorList.get(i)
                                .getOnlinetime());
                    } catch (NumberFormatException e) {
                    }
                    mAllFavoriteInfoList.add(info);
                }
                FavoriteManager.setmAllFavoriteInfoList(mAllFavoriteInfoList);
            } else {
                empty_View.setVisibility(View.VISIBLE);
            }
            adapter.setFavorData(mAllFavoriteInfoList);
            // Clearing the reference means the next syncFavor has no earlier request to cancel.
            favorSyncRequest = null;
            mListView.finishLoading();
        }
    }


}
