/*
 * Connects LiveFragment's pull-to-refresh layout to its list loading.
 */
package com.torlato.fragments;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrRefreshHandler implements PtrHandler {

    final LiveFragment fragment;

    PtrRefreshHandler(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh restarts paging from page 1 and assumes more pages exist until the reply says
        // otherwise.
        fragment.page = 1;
        fragment.hasMore = true;
        this.fragment.requestList();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the list content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
