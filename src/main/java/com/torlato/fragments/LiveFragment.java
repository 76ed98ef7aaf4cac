/*
 * Shows a paged list of live broadcasts with pull-to-refresh and load-more. A pull, or the
 * automatic one posted after the views are built, goes through PtrRefreshHandler, which resets
 * page to 1 before requestList. Scrolling to the end makes LiveScrollListener call requestList for
 * the current page. OnRequestReturn replaces or appends items, advances page, and sets hasMore
 * from the server's page counts. hasMore decides whether the next load-more shows a footer.
 * Tapping the right title text opens the subscription list.
 */
package com.torlato.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.LiveListAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.LiveListParams;
import com.torlato.httprequest.LiveListRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.LiveListModel;
import com.torlato.movie.activity.SubscribeListActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.PtrTorlaToFrameLayout;
import com.torlato.widget.ReloadListener;
import com.torlato.widget.recycleviewLoadMore.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseTitleFragment implements ResponseCallback, ReloadListener {

    LiveListAdapter adapter;
    RecyclerView recyclerView;
    private View rootView;
    PtrTorlaToFrameLayout refreshLayout;
    private NetWorkErrorWidget errorWidget;
    private ArrayList<LiveListModel> items;
    private Toast toast;
    /**
     * Next page to request, starting at 1; advanced after each reply that leaves items in the
     * list, and reset by a pull-to-refresh.
     */
    int page = 1;
    /**
     * Becomes false once the server reports no further pages; LiveScrollListener then skips the
     * loading footer.
     */
    boolean hasMore = true;
    OnRecyclerViewScrollListener<LiveListModel> scrollListener = new LiveScrollListener(this);
    LiveListRequest request;
    /**
     * One params object is reused across requests; only its page field changes.
     */
    LiveListParams listRequest;

    private void initViews() {
        this.items = new ArrayList<>();
        this.adapter = new LiveListAdapter(this.getActivity(), this.items);
        LinearLayoutManager manager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(manager);
        this.recyclerView.setAdapter(this.adapter);
        this.errorWidget.setOnReLoadClickListener(this);
        this.refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
        // Pull settings: a resistance of 1.7 makes the drag move slower than the finger, and the
        // header must pass 1.2 times its height to trigger a refresh.
        this.refreshLayout.setResistance(1.7F);
        this.refreshLayout.setRatioOfHeaderHeightToRefresh(1.2F);
        this.refreshLayout.setDurationToClose(200);
        this.refreshLayout.setDurationToCloseHeader(500);
        // The refresh starts on release rather than as soon as the threshold is crossed, and the
        // header stays open until refreshComplete is called.
        this.refreshLayout.setPullToRefresh(false);
        this.refreshLayout.setKeepHeaderWhenRefresh(true);
        // The first load is triggered 100 ms after setup through autoRefresh, which runs
        // PtrRefreshHandler just as a manual pull would.
        this.refreshLayout.postDelayed(new AutoRefreshTask(this), 100L);
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    protected void requestList() {
        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
            if (this.request != null) {
                this.request.cancel(true);
            }

            // Created lazily on the first request and kept afterwards.
            if (this.listRequest == null) {
                this.listRequest = new LiveListParams();
            }

            this.listRequest.page = this.page;
            this.request = new LiveListRequest();
            this.request.setCallback(this);
            this.request.executeSafely(this.listRequest);
            // The loading view covers only an empty list; when items are present, the pull header
            // or the footer shows progress instead.
            if (this.adapter.getItemCount() == 0) {
                this.errorWidget.showLoading();
            }
        } else {
            if (this.toast == null) {
                this.toast = Toast.makeText(this.getActivity(), R.string.toast_no_network_available, Toast.LENGTH_SHORT);
            }

            this.toast.show();
            if (this.adapter.getItemCount() == 0) {
                this.errorWidget.showNetworkError();
            }

            // No reply will arrive to close the pull header, so it is closed here.
            this.refreshLayout.refreshComplete();
        }

    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object content) {
        // The header closes on every reply, whatever its type or content.
        this.refreshLayout.refreshComplete();
        if (request instanceof LiveListRequest) {
            LiveListRequest listResult = (LiveListRequest) request;
            if (content != null) {
                // Page 1 means a refresh, so the old items are dropped before the new ones are
                // added.
                if (this.page == 1) {
                    this.adapter.getItems().clear();
                }

                List list = (List) content;
                this.adapter.getItems().addAll(list);
                this.adapter.notifyDataSetChanged();
                // The page advances whenever the list holds any items; for example, after page 1
                // returns 20 items, page becomes 2 for the next load-more.
                if (this.items != null && this.items.size() > 0) {
                    ++this.page;
                }
            }

            // Past the last page, for example maxPage 3 and curPage 4, hasMore turns false, and
            // the no-more toast is skipped when curPage is 1. Both branches end the load-more
            // state so the footer is removed.
            if (listResult.curPage > listResult.maxPage) {
                this.hasMore = false;
                if (listResult.curPage != 1) {
                    ToastUtils.show(this.getActivity(), R.string.no_more_data_to_load, 3000);
                }

                this.scrollListener.onFinish(null);
            } else {
                this.hasMore = true;
                this.scrollListener.onFinish(null);
            }
        }

        this.errorWidget.hideAll();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // The view is built once and reused when the fragment's view is recreated, so initViews
        // and the first automatic refresh run only once.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.layout_live_list, container, false);
            this.initTitleBar(this.rootView);
            this.setTitle(R.string.main_tab_live);
            this.setRightText(R.string.my_subs);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.layout_video_list_recycler_view);
            this.errorWidget = (NetWorkErrorWidget) this.rootView.findViewById(R.id.network_error_widget);
            this.refreshLayout = (PtrTorlaToFrameLayout) this.rootView.findViewById(R.id.load_more_list_view_ptr_frame);
            this.initViews();
        }

        return this.rootView;
    }

    @Override
    public void onReload() {
        this.requestList();
    }

    @Override
    void onRightTextClick(View view) {
        this.startActivity(new Intent(this.getActivity(), SubscribeListActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LiveFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveFragment");
    }
}
