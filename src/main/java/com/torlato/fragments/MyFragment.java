/*
 * Builds a page with a user-info header above a list whose adapter holds menu groups, a category
 * text and play records. Each resume fetches the category text from the server. It takes play
 * history from the server for a logged-in user and from local storage otherwise. Replies come back
 * through OnRequestReturn, which updates the adapter and, for server history, the local store.
 * User info updates arrive through a UserManager callback registered in onCreateView and removed
 * in onDestroyView.
 */
package com.torlato.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.PlayRecordAdapter;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.PrivageRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.WatchHistoryRequest;
import com.torlato.manager.UserInfoCallback;
import com.torlato.manager.UserManager;
import com.torlato.menu.MenuGroup;
import com.torlato.menu.MenuManager;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.movie.storage.FavoriteStore;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.widget.UserInfoHeaderWidget;

import java.util.ArrayList;

public class MyFragment extends BaseTitleFragment implements ResponseCallback, UserInfoCallback {
    private PlayRecordAdapter historyAdapter = null;
    private PrivageRequest privageRequest;
    private WatchHistoryRequest playRecordRequest;
    private PlayRecordStore movieRecordManager = null;
    private UserInfoHeaderWidget userInfoView;
    private ArrayList<PlayRecordInfo> records = null;

    /**
     * A non-null request field means one is already in flight, so repeated resumes never start a
     * second request of the same kind.
     */
    private void requestPrivage() {
        if (this.privageRequest == null) {
            this.privageRequest = new PrivageRequest();
            this.privageRequest.setCallback(this);
            this.privageRequest.executeSafely(new Object[0]);
        }

    }

    private void requestPlayRecords() {
        if (this.playRecordRequest == null) {
            this.playRecordRequest = new WatchHistoryRequest();
            this.playRecordRequest.setCallback(this);
            this.playRecordRequest.executeSafely(new Object[0]);
        }

    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        // A null result clears the matching request field, so that request can be sent again on the
        // next resume.
        if (data == null) {
            if (request == this.privageRequest) {
                this.privageRequest = null;
            } else if (request == this.playRecordRequest) {
                this.playRecordRequest = null;
            }
        }
        if (data != null) {
            if (request == this.privageRequest) {
                // The text falls back to the dianying_hezuo_none string when mod_content is empty
                // or null.
                PrivageRequest.PrivageBean bean = (PrivageRequest.PrivageBean) data;
                if (bean != null) {
                    String defaultContent = this.getResources().getString(R.string.dianying_hezuo_none);
                    String content;
                    if (!TextUtils.isEmpty(bean.getMod_content())) {
                        content = bean.getMod_content();
                    } else {
                        content = defaultContent;
                    }

                    this.historyAdapter.setCategory(content);
                    this.historyAdapter.notifyDataSetChanged();
                }

                // Clearing the field after a reply lets the next resume fetch again.
                this.privageRequest = null;
            } else if (request == this.playRecordRequest) {
                if (this.records != null) {
                    this.records = new ArrayList<>();
                }

                // The reply list replaces the records in the adapter and is also handed to
                // PlayRecordStore, so the local copy follows the server.
                this.records = ((ArrayList) data);
                this.historyAdapter.setRecords(this.records);
                this.movieRecordManager.setRecords(this.records);
                this.playRecordRequest = null;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        UserManager.getInstance().addUserInfoCallback(this);
        // The base class gets the first try at a view; only when it returns null is the layout
        // inflated and the list assembled here.
        View view = super.onCreateView(layoutInflater, container, bundle);
        if (view == null) {
            this.movieRecordManager = PlayRecordStore.getInstance();
            this.historyAdapter = new PlayRecordAdapter(this.getActivity());
            view = layoutInflater.inflate(R.layout.layout_my, container, false);
            this.initTitleBar(view);
            // initTitleBar runs first because setTitle does nothing while the title view is null.
            this.setTitle(this.getResources().getString(R.string.tab_my));
            ListView listView = (ListView) view.findViewById(R.id.history_list_view);
            this.userInfoView = new UserInfoHeaderWidget(getActivity());
            // The header is added before setAdapter, which older Android versions require for list
            // headers.
            listView.addHeaderView(this.userInfoView);
            ArrayList<MenuGroup> groups = MenuManager.getInstance().getMemberGroups();
            this.historyAdapter.replaceItems(groups);
            listView.setAdapter(this.historyAdapter);
        } else {
            FavoriteStore.getInstance();
        }

        return view;
    }

    @Override
    public void onUserInfoUpdated(TorlatoUserInfo info) {
        this.userInfoView.setUserInfo(info);
        this.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.requestPrivage();
        // Logged-in users get history from the server. Others get the locally stored records, with
        // null turned into an empty list so the adapter always receives a list.
        if (UserManager.getInstance().isLogin2()) {
            this.requestPlayRecords();
        } else {
            this.records = this.movieRecordManager.loadRecords();
            if (this.records == null) {
                this.records = new ArrayList<>();
            }

            this.historyAdapter.setRecords(this.records);
        }

        MobclickAgent.onPageStart("MyFragment");
        LogUtils.d("onResume", "onResume mAdapter ");
        // The adapter is redrawn now with whatever it holds; replies that arrive later update it
        // through OnRequestReturn.
        this.historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so UserManager stops
        // calling into a fragment whose views are gone.
        UserManager.getInstance().removeUserInfoCallback(this);
    }
}
