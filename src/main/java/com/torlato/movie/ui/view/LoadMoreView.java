package com.torlato.movie.ui.view;

import android.view.View;

/** The footer of a paging list: loading, failed (a tap retries), more to come (state 0) or the end (state 1). */
public interface LoadMoreView {
    void setOnLoadMoreListener(OnLoadMoreListener listener);

    View getView();

    void showLoading();

    void showError();

    void setState(int state);

    interface OnLoadMoreListener {
        void onLoadMore();
    }
}
