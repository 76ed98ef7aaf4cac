/*
 * Shows movie items in a two-column grid inside a pull-to-refresh frame, with a network-error
 * widget whose reload button calls back into this activity. onCreate inflates the layout and init
 * wires everything in order: the adapter over an initially empty list, a grid manager whose span
 * sizes come from a lookup built on that adapter, the refresh handler, and a delayed automatic
 * refresh. Both a pull-to-refresh and a reload click go through updateData, which ends the refresh
 * state. onResume and onPause report page start and end to the analytics agent.
 */
package com.torlato.movie.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.NewBigRecyclerViewAdapter;
import com.torlato.adapter.TodaySpanSizeLookup;
import com.torlato.model.TodayMovieListModel;
import com.torlato.movie.R;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.PtrTorlaToFrameLayout;
import com.torlato.widget.ReloadListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class NewBigMovieActivity extends Activity implements ReloadListener {

    NewBigRecyclerViewAdapter todayRecyclerViewAdapter;
    RecyclerView recyclerView;
    private PtrTorlaToFrameLayout mPtrFrame;
    private NetWorkErrorWidget mNetworkWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_content);
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mNetworkWidget = (NetWorkErrorWidget) findViewById(R.id.today_network);
        mNetworkWidget.setOnReLoadClickListener(this);
        // The list starts empty and is handed to the adapter, so the grid shows nothing until
        // items are added to it.
        List<TodayMovieListModel.Info> mDatas = new ArrayList<>();

        todayRecyclerViewAdapter = new NewBigRecyclerViewAdapter(this, mDatas);
        recyclerView.setAdapter(todayRecyclerViewAdapter);
        // The grid has two spans. The lookup receives both the adapter and the manager so it can
        // decide, per position, whether an item takes one span or both.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        TodaySpanSizeLookup todaySpanSizeLookup = new TodaySpanSizeLookup(todayRecyclerViewAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(todaySpanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        mPtrFrame = (PtrTorlaToFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the library reports that the content can be pulled
                // down, so a pull in the middle of a scrolled list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The finger must travel 1.7 px for each pixel the header moves. A refresh starts once the
        // pull passes 1.2 times the header height. The close durations are in milliseconds. With
        // pull-to-refresh off, the refresh fires on release rather than during the pull. The
        // header stays visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The first refresh is posted 100 ms after init instead of being started directly. It runs
        // the handler's onRefreshBegin like a manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * 下拉刷新和网络出错重新加载时调用，结束刷新状态
     */
    protected void updateData() {
        // Closes the refresh header. This is the only step either the refresh handler or onReload
        // takes.
        mPtrFrame.refreshComplete();
    }

    @Override
    public void onReload() {
        updateData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for the two calls to
        // pair up.
        MobclickAgent.onPageStart("NewBigMovieActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewBigMovieActivity");
        MobclickAgent.onPause(this);
    }
}
