/*
 * Shows a two-column grid of live-detail seat entries inside a pull-to-refresh frame. init creates
 * one empty list and passes it to the adapter, sets up the refresh handler and schedules an
 * automatic refresh. Each refresh goes through updateData, which refills that same list after a
 * one-second delay and then closes the refresh header. The fragment and the adapter share the list
 * object.
 */
package com.torlato.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.adapter.LiveDetailSeatAdapter;
import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.movie.R;
import com.torlato.widget.PtrTorlaToFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveSeatFragment extends BaseFragment {
    LiveDetailSeatAdapter liveDetailSeatAdapter;
    private List<LiveDetailPlayerModel.LiveDetailList> mDatas;
    RecyclerView recyclerView;
    private PtrTorlaToFrameLayout mPtrFrame;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_movie_seat, null);
        getArguments().getString("arg");
        init(view);
        return view;
    }

    /**
     * The adapter is attached before the refresh handler is set, and the handler is set before
     * autoRefresh is scheduled, so the first refresh finds both ready.
     */
    private void init(View mRootView) {
        mDatas = new ArrayList<LiveDetailPlayerModel.LiveDetailList>();
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        liveDetailSeatAdapter=new LiveDetailSeatAdapter(getActivity(),mDatas);
        recyclerView.setAdapter(liveDetailSeatAdapter);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        mPtrFrame = (PtrTorlaToFrameLayout) mRootView.findViewById(R.id.rotate_header_list_view_frame);
        // onRefreshBegin fires when a pull is released past the threshold or when autoRefresh
        // runs. checkCanDoRefresh allows a pull only when the content cannot scroll up any
        // further.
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
        // A resistance of 1.7 moves the header 1.7 times less than the finger. The refresh starts
        // once the pull reaches 1.2 times the header height, and the two durations are in
        // milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh begins on release rather than mid-pull. The header
        // then stays shown until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Runs on the UI thread about 100 ms later, after onCreateView has returned the view.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }
    /**
     * The list is cleared first, so repeated refreshes leave eight entries instead of adding eight
     * more each time.
     */
    protected void updateData() {
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDatas.clear();
                for (int i=0;i<8;i++){
                    LiveDetailPlayerModel.LiveDetailList liveDetailList=new LiveDetailPlayerModel.LiveDetailList();
                    mDatas.add(liveDetailList);
                }
                liveDetailSeatAdapter.setData(mDatas);
                // Because the header is kept during refresh, it stays open until this call.
                mPtrFrame.refreshComplete();
            }
        }, 1000);
    }
}
