/*
 * Shows one day's movie list in a two-column grid with pull-to-refresh; the day's offset from
 * today comes from the "arg" argument. The first load comes from an automatic refresh posted 100
 * ms after setup. Each refresh calls updateData, which sends a TodayListRequest for that date.
 * OnRequestReturn replaces the shared list and closes the refresh header. With no network it shows
 * a toast instead, and it shows an error widget if nothing has loaded yet. That widget's reload
 * button calls updateData again.
 */
package com.torlato.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torlato.adapter.TodayRecyclerViewAdapter;
import com.torlato.adapter.TodaySpanSizeLookup;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.TodayListRequest;
import com.torlato.model.TodayMovieListModel;
import com.torlato.movie.R;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.PtrTorlaToFrameLayout;
import com.torlato.widget.ReloadListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayItemFragment extends BaseFragment implements BaseHttpRequest.HttpRequestCallback, ReloadListener {

    private PtrTorlaToFrameLayout mPtrFrame;

    private Toast mNetworkToast;
    private NetWorkErrorWidget mNetworkWidget;

    RecyclerView recyclerView;

    TodayRecyclerViewAdapter todayRecyclerViewAdapter;

    TodayListRequest todayListRequest;

    private List<TodayMovieListModel.Info> mDatas;

    /** The page's day, counted from today. */
    private int mDay;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.today_content, null);

        // The argument must be a numeric string: Integer.parseInt throws NumberFormatException on
        // anything else, and a fragment created without arguments fails here with a
        // NullPointerException.
        mDay = Integer.parseInt(getArguments().getString("arg"));

        init(view);

        return view;
    }

    // 初始化控件
    private void init(View mRootView) {
        // The adapter holds this same list, and OnRequestReturn changes it in place.
        mDatas = new ArrayList<>();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mNetworkWidget = (NetWorkErrorWidget) mRootView.findViewById(R.id.today_network);
        mNetworkWidget.setOnReLoadClickListener(this);
        todayRecyclerViewAdapter = new TodayRecyclerViewAdapter(getActivity(), mDatas);
        recyclerView.setAdapter(todayRecyclerViewAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        // The grid has 2 spans; the lookup, which is given the adapter, decides how many spans
        // each item takes.
        TodaySpanSizeLookup lookup = new TodaySpanSizeLookup(todayRecyclerViewAdapter, layoutManager);

        layoutManager.setSpanSizeLookup(lookup);

        recyclerView.setLayoutManager(layoutManager);

        mPtrFrame = (PtrTorlaToFrameLayout) mRootView.findViewById(R.id.rotate_header_list_view_frame);

        // Refreshing starts a data load; a pull is allowed only when checkContentCanBePulledDown
        // reports that the content can be pulled down.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, a refresh starts when the user releases past the threshold,
        // not as soon as the threshold is crossed; the header stays visible while the refresh
        // runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // autoRefresh goes through onRefreshBegin, so the first load shows the same refresh header
        // as a manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }


    protected void updateData() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Any earlier request is cancelled before a new one starts, so switching to a new
            // query does not leave the old one running.
            if (todayListRequest != null) {
                todayListRequest.cancel(true);
            }
            todayListRequest = new TodayListRequest();
            todayListRequest.setHttpRequestCallback(this);
            Calendar today = Calendar.getInstance();
            // Calendar carries overflow into the month and year; for example, an offset of 3 from
            // the 30th of a 31-day month gives the 2nd of the next month.
            today.add(Calendar.DAY_OF_MONTH, mDay);
            // Calendar.MONTH is zero-based, so 1 is added to send January as 1.
            todayListRequest.execute(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));

        } else {
            // The toast is created once and reused on every failed refresh.
            if (null == mNetworkToast) {
                mNetworkToast = Toast.makeText(getActivity(), R.string.network_invaild, Toast.LENGTH_SHORT);
            }
            mNetworkToast.show();
            // The error widget appears only when nothing has loaded yet; otherwise the earlier
            // items stay visible.
            if (todayRecyclerViewAdapter.getItemCount() == 0) {
                mNetworkWidget.showNetworkError();
            }
            // The refresh is ended even though no request was sent, so the header closes.
            mPtrFrame.refreshComplete();
        }

    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        if (request instanceof TodayListRequest) {
            // The error widget is hidden on every list response, even when the data is null; null
            // data leaves the current list unchanged.
            mNetworkWidget.hideAll();
            if (data != null) {
                // This is an unchecked cast: a list response is assumed to carry a List of
                // TodayMovieListModel.Info.
                List<TodayMovieListModel.Info> lists = (List<TodayMovieListModel.Info>) data;
                // 下拉刷新时替换旧数据
                mDatas.clear();
                mDatas.addAll(lists);
                todayRecyclerViewAdapter.setData(mDatas);
            }

        }
        // This runs for every request type, closing the refresh header whatever the result.
        mPtrFrame.refreshComplete();

    }

    @Override
    public void onReload() {
        updateData();
    }
}
