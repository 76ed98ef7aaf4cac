/*
 * Favourites page with an edit mode. A logged-in user gets the list from the server through
 * FavsRequest, and anyone else gets it from the local FavoriteStore. Outside edit mode refresh
 * picks the source, and loadFavorites cancels any running request before starting a new one.
 * OnRequestReturn turns the server models into FavoriteInfo items, caches them in FavoriteStore
 * and hands them to the adapter. The favorites list is shared by item clicks, check counting and
 * deletion, and it is replaced after each load or delete rather than changed in place. In edit
 * mode, row taps toggle checks, and updateBottomBar keeps the select-all icon and the delete label
 * in step.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.adapter.FavoriteListAdapter;
import com.torlato.adapter.OnCheckedListener;
import com.torlato.database.entity.FavoriteInfo;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FavsRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.manager.UserManager;
import com.torlato.httprequest.FavorSyncRequest.FavorResultModel;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteView extends EditActionWidget implements OnItemClickListener, OnCheckedListener, ResponseCallback {

    private PullAndLoadListView listView = null;
    private FavoriteListAdapter favoriteAdapter = null;
    private FavoriteStore favoriteManager = null;
    private ArrayList<FavoriteInfo> favorites = null;

    private FavsRequest loadTask;

    private NetWorkErrorWidget errorWidget;

    private Context context;

    private View emptyView;

    public FavoriteView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_history_fav, contentFrame);
        favoriteManager = FavoriteStore.getInstance();
        errorWidget = (NetWorkErrorWidget) findViewById(R.id.networkerror_favor);
        // Tapping reload on the error widget retries the server load directly, without the login
        // check that refresh2 makes.
        errorWidget.setOnReLoadClickListener(new ReloadListener() {
            @Override
            public void onReload() {
                loadFavorites();
            }
        });
        listView = (PullAndLoadListView) findViewById(R.id.listView);
        favoriteAdapter = new FavoriteListAdapter(context);
        favoriteAdapter.setListener(this);
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh2();
            }
        });
        // The shared empty layout is restyled with the favourites icon and text.
        emptyView = findViewById(R.id.noHistory);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_favorite);
        ((TextView) emptyView.findViewById(R.id.tv_videoemptytext)).setText(R.string.fragment_favoritetext);
    }

    /**
     * Pull-to-refresh entry point: a logged-in user gets a server load, and anyone else just has
     * the refresh indicator stopped.
     */
    final void refresh2() {
        if (UserManager.getInstance().isLogin2())
            loadFavorites();
        else
            listView.finishLoading();
    }

    final void loadFavorites() {

        // Created on first use, so the count and selection helpers have a list before any result
        // arrives.
        if (favorites == null)
            favorites = new ArrayList<FavoriteInfo>();

        if (NetworkUtils.isNetworkAvailable(context)) {
            // Only one request is kept, so an earlier one is cancelled before its replacement
            // starts.
            if (loadTask != null)
                loadTask.cancel(true);
            loadTask = new FavsRequest();
            loadTask.setCallback(this);
            loadTask.executeSafely();
            // The full-page loading state shows only when the list is empty; if rows are already
            // on screen, they stay visible while the load runs.
            if (favoriteAdapter.getCount() == 0)
                errorWidget.showLoading();
        } else {
            ToastUtils.show(context, R.string.toast_network_error, 1000);
            // Offline with an empty list shows the full-page network error. Offline with rows
            // present shows an unknown-status load-more footer instead, so the existing favourites
            // stay on screen.
            if (favoriteAdapter.getCount() == 0)
                errorWidget.showNetworkError();
            else {
                listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
                listView.setLoadMoreVisibility(true);
            }
            listView.finishLoading();
        }
        if (!UserManager.getInstance().isLogin2()) {
            listView.finishLoading();
        }
    }

    /**
     * Counts the items whose isChecked flag is set, scanning the whole list on each call.
     */
    private int getCheckedCount() {
        int checkedCount = 0;
        int count = this.favorites.size();
        for (int i = 0; i < count; i++) {
            if (this.favorites.get(i).isChecked) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    /**
     * Splits the list into checked and unchecked items, removes the checked ones from
     * FavoriteStore and keeps the rest. The empty view appears when every item was removed, which
     * includes an empty list, since zero then equals zero. For example, 5 items with 2 checked
     * leave 3 and hide it.
     */
    private void deleteSelected2() {
        int count = this.favorites.size();
        ArrayList<FavoriteInfo> removedItems = new ArrayList<FavoriteInfo>();
        ArrayList<FavoriteInfo> remainingItems = new ArrayList<FavoriteInfo>();
        for (int i = 0; i < count; i++) {
            FavoriteInfo item = this.favorites.get(i);
            if (item.isChecked) {
                removedItems.add(item);
            } else {
                remainingItems.add(item);
            }
        }
        favoriteManager.removeFavorites(removedItems);

        if (removedItems.size() == count) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        favorites = remainingItems;
        favoriteAdapter.setFavorites(favorites);
    }

    /**
     * Delete is enabled only when at least one item is checked, and the left icon is the radio-on
     * drawable only while isAllSelected holds.
     */
    private void updateBottomBar() {
        int count = getCheckedCount();
        if (count > 0) {
            rightText.setEnabled(true);
        } else {
            rightText.setEnabled(false);
        }

        if (isAllSelected()) {
            Drawable selectedDrawable = getResources().getDrawable(R.drawable.ic_radio_on);
            // setCompoundDrawables needs explicit bounds, so the drawable is first sized to its
            // minimum width and height.
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
            leftText.setCompoundDrawables(selectedDrawable, null, null, null);
        } else {
            Drawable selectedDrawable = getResources().getDrawable(R.drawable.ic_checkbox_off);
            selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
            leftText.setCompoundDrawables(selectedDrawable, null, null, null);
        }

        // The checked count goes into the delete label: 0 checked gives a single space, and 3
        // checked gives " (3)".
        String rightTxt = getContext().getString(R.string.common_actionbar_delete, count < 1 ? " " : (" (" + count + ")"));
        rightText.setText(rightTxt);
    }

    private void notifyAdapter() {
        if (favoriteAdapter != null) {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest req, Object returnValue) {
        // A null result is ignored; otherwise the error widget is cleared and the list is rebuilt
        // from scratch.
        if (returnValue != null) {
            errorWidget.hideAll();
            List<FavorResultModel> resultList = (List<FavorResultModel>) returnValue;
            favorites = new ArrayList<FavoriteInfo>();
            if (resultList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                for (int i = 0; i < resultList.size(); i++) {
                    FavoriteInfo item = new FavoriteInfo();
                    item.mVideoId = resultList.get(i).getMid();
                    if (TextUtils.isEmpty(item.mTitle)) {
                        item.mTitle = resultList.get(i).getTitle();
                    }
                    item.isVip = false;
                    item.mCoverUrl = resultList.get(i).getCoverUrl(); // 收藏历史图片信息
                    item.mScore = null;
                    item.mInfo2 = resultList.get(i).getAct();
                    item.setStatus(resultList.get(i).getType());
                    try {
                        // The online time arrives as text, and anything that does not parse as a
                        // long leaves the creation time at 0.
                        item.mCreateTime = Long.parseLong(resultList.get(i).getOnlinetime());
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.mCreateTime = 0;
                    }
                    favorites.add(item);
                }
                // Only a non-empty server result is written to FavoriteStore; an empty one just
                // shows the empty view.
                FavoriteStore.setFavorites(favorites);
            } else
                emptyView.setVisibility(View.VISIBLE);

            favoriteAdapter.setFavorites(favorites);
            // Clearing loadTask marks that no request is pending, so the next load has nothing to
            // cancel.
            loadTask = null;
            listView.finishLoading();
        }
    }

    @Override
    public void onChecked(boolean isChecked) {
        if (isEditMode()) {
            updateBottomBar();
        }
    }

    @Override
    public void refresh() {
        notifyAdapter();

        // Edit mode keeps the current list and only redraws it and the bottom bar; a reload
        // happens only outside edit mode.
        if (isEditMode()) {
            updateBottomBar();
        }

        // 非编辑模式下刷新界面
        if (!isEditMode()) {
            if (UserManager.getInstance().isLogin2())
                loadFavorites();
            else {
                // A null or empty local store is replaced by an empty list, so later size checks
                // have a list to work on.
                favorites = favoriteManager.loadFavorites();
                if (favorites == null || favorites.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    favorites = new ArrayList<FavoriteInfo>();
                } else
                    emptyView.setVisibility(View.GONE);
                favoriteAdapter.setFavorites(favorites);
            }
        }

    }

    @Override
    public void selectAll(boolean all) {
        favoriteAdapter.setAllChecked(all);
        updateBottomBar();
    }

    @Override
    public void deleteSelected() {
        deleteSelected2();
        notifyAdapter();
        updateBottomBar();
    }

    @Override
    public boolean isAllSelected() {
        // An empty list never counts as all selected, because zero checks fail the first test.
        return getCheckedCount() != 0 && getCheckedCount() == favorites.size();
    }

    @Override
    public boolean hasItems() {
        return favorites.size() > 0;
    }

    public int getFavorData() {
        return favorites.size();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's first row is a header, so positions are shifted by one to index into
        // favorites; the load-more footer below the last favourite is no favourite.
        position -= 1;
        if (position >= favorites.size()) {
            return;
        }
        FavoriteInfo videoInfo = favorites.get(position);
        // In edit mode a tap toggles the row's check instead of opening the video.
        if (isEditMode()) {
            videoInfo.isChecked = !videoInfo.isChecked;
            updateBottomBar();
            notifyAdapter();
        } else {
            if (videoInfo != null && context != null) {
                // Outside edit mode the video id is passed to the detail player as the "id" extra.
                Intent intent = new Intent(context, MovieDetailPlayActivity.class);
                intent.putExtra("id", videoInfo.mVideoId);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void setEdit(boolean isEdit) {
        super.setEdit(isEdit);
        // Entering edit mode clears every check first, so each edit session starts with nothing
        // selected.
        if (isEdit && favoriteAdapter != null) {
            favoriteAdapter.setAllChecked(false);
        }
        if (favoriteAdapter != null) {
            favoriteAdapter.setEditMode(isEdit);
        }
        updateBottomBar();
    }
}
