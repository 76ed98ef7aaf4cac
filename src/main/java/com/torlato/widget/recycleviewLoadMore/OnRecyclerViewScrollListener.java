package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Scroll listener for paged lists: when the last row comes into view while scrolling down, and no
 * load is running, it starts one (onLoadStart, then onLoadMore). onFinish is called by the owner
 * when the page has arrived; it should clear the flag with setLoadingMore(false).
 */
public abstract class OnRecyclerViewScrollListener<T> extends RecyclerView.OnScrollListener {

    private boolean loadingMore = false;

    public abstract void onLoadStart();

    public abstract void onLoadMore();

    public abstract void onFinish(List<T> data);

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (loadingMore || dy <= 0 || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (last >= manager.getItemCount() - 1) {
            loadingMore = true;
            onLoadStart();
            onLoadMore();
        }
    }
}
