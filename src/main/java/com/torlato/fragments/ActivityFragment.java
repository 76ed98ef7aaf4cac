/*
 * Shows a paged list of ActivityDataModel entries fetched by DoingLineRequest. requestFilms sends
 * the current page number. OnRequestReturn appends each non-empty page to allItems and advances
 * the page. Pull-to-refresh resets to page 1 and rebuilds the adapter. The fragment serves as both
 * the request callback and the load-more listener, and onDismiss asks for the next page. Missing
 * network and empty results go either to NetWorkErrorWidget or to the list footer, depending on
 * whether rows are already shown.
 */
package com.torlato.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.ActivityAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.DoingLineRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.RequestDefaults;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.ActivityDataModel;
import com.torlato.movie.SearchActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.DismissListener;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.PullAndLoadListView;
import com.torlato.widget.ReloadListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseTitleFragment
        implements ResponseCallback, DismissListener {

    private View rootView;

    private PullAndLoadListView listView;
    private DoingLineRequest filmRequest;
    private NetWorkErrorWidget errorWidget;
    private ActivityAdapter listAdapter;

    /**
     * Holds only the list from the most recent non-null response and is replaced each time;
     * allItems is the accumulated list the adapter shows.
     */
    private List<ActivityDataModel> items = new ArrayList<>();

    /**
     * Next page to request, starting at 1; it advances only after a non-empty page arrives.
     */
    int page = 1;

    private RequestDefaults requestParams = null;

    final void requestFilms() {
        LogUtils.d("zj", "requestFilmInfos() mTorlaToFilmRequest: " + filmRequest);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Cancels the earlier request, if any, before replacing it; OnRequestReturn sets the
            // field back to null once a response is handled.
            if (filmRequest != null) {
                filmRequest.cancel(true);
            }
            filmRequest = new DoingLineRequest();
            if (null == requestParams) {
                requestParams = new RequestDefaults();
            }
            requestParams.value = String.valueOf(page);
            filmRequest.setCallback(this);
            filmRequest.executeSafely(requestParams);

            // The full-screen loading view appears only while items is empty.
            if (items.size() == 0) {
                errorWidget.showLoading();
            }
        } else {
            Toast.makeText(getActivity(), 2131100093, Toast.LENGTH_SHORT).show();
            if (items.size() == 0) {
                errorWidget.showNetworkError();
            } else {
                listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
                listView.setLoadMoreVisibility(true);
            }
            listView.finishLoading();
        }
    }

    @Override
    public void onDismiss() {
        // Resets a visible footer left in an error state to OK, then retries with the unchanged
        // page number.
        if (listView.getFooterVisibility() == View.VISIBLE) {
            listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_OK);
        }
        requestFilms();
    }


    List<ActivityDataModel> allItems = new ArrayList<>();
    boolean firstLoad = true;

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        errorWidget.hideAll();
        // Page 1 means a fresh load or a refresh. Old rows are dropped and load-more is registered
        // again, because an earlier empty page may have removed the listener.
        if (page == 1) {
            allItems.clear();
            items.clear();
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }

            listView.setOnLoadMoreListener(this);

        }
        if (data != null) {
            // Example: pages of 10, 10, then 0 items give allItems sizes 10 and 20, with page
            // moving to 2 and then 3. The empty page leaves page at 3, shows a toast and detaches
            // load-more.
            items = (List<ActivityDataModel>) data;
            if (items.size() > 0) {
                page++;
                allItems.addAll(items);
                // The adapter is bound to allItems itself, so later pages only need
                // notifyDataSetChanged; a refresh sets firstLoad so a new adapter is built.
                if (firstLoad) {
                    listAdapter = new ActivityAdapter(getActivity(), allItems);
                    listView.setAdapter(listAdapter);

                    firstLoad = false;
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.show(getActivity(), getResources().getString(2131100110), 1000);
                listView.setOnLoadMoreListener(null);
            }
            listView.finishLoading();
            filmRequest = null;
        } else {
            // A null result shows the empty state only on page 1; for later pages the rows already
            // listed stay visible.
            if (page == 1) {
                errorWidget.showEmptyState();
            }
            listView.finishLoading();
            filmRequest = null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view re-creation, so inflation, listener setup and the first
        // request happen once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(2130903109, container, false);
            this.initTitleBar(rootView);
            setTitle(2131099764);


            setRightIcon(getActivity(), 48, 2130838091);

            listView = (PullAndLoadListView) rootView.findViewById(2131493170);
            listView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Restarts pagination at page 1, and the next result builds a new adapter.
                    firstLoad = true;
                    page = 1;
                    requestFilms();
                }
            });

            listView.setOnLoadMoreListener(this);

            errorWidget = (NetWorkErrorWidget) rootView.findViewById(2131493171);
            errorWidget.setOnReLoadClickListener(new ReloadListener() {
                @Override
                public void onReload() {
                    requestFilms();
                }
            });
            requestFilms();
        }
        return rootView;
    }

    @Override
    void onSearchClick(View v) {
        super.onSearchClick(v);
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics tracking pairs this onPageStart with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("ActivityFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityFragment");
    }
}
