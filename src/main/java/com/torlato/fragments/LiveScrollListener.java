/*
 * Drives load-more for LiveFragment. When the list reaches its end, it shows a footer if more
 * pages exist and asks the fragment for the next page. The fragment's reply handler then calls
 * onFinish to end the loading state.
 */
package com.torlato.fragments;

import com.torlato.utils.LogUtils;
import com.torlato.model.LiveListModel;
import com.torlato.widget.recycleviewLoadMore.OnRecyclerViewScrollListener;

import java.util.List;

class LiveScrollListener extends OnRecyclerViewScrollListener<LiveListModel> {

    final LiveFragment fragment;

    LiveScrollListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        if (this.fragment.hasMore) {
            this.fragment.adapter.setFooterLayoutId(R.layout.layout_load_more_item);
        }

        // Scroll to the footer when one is shown
        if (this.fragment.adapter.hasFooter()) {
            this.fragment.recyclerView.scrollToPosition(this.fragment.adapter.getItemCount() + 1);
        } else {
            this.fragment.recyclerView.scrollToPosition(this.fragment.adapter.getItemCount());
        }

    }

    @Override
    public void onFinish(List<LiveListModel> sourceList) {
        LogUtils.d("onFinish");
        this.setLoadingMore(false);
        // A footer layout id of 0 removes the footer.
        this.fragment.adapter.setFooterLayoutId(0);
    }

    @Override
    public void onLoadMore() {
        LogUtils.d("onLoadMore");
        // requestList uses the fragment's current page, which the last reply has already advanced.
        this.fragment.requestList();
    }
}
