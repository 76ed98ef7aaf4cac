package com.torlato.movie.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A paging list's footer: a line of text that tells the state and, after a failure, retries when tapped. */
public class RecyclerLoadMoreView implements LoadMoreView {
    private final TextView view;
    private OnLoadMoreListener listener;
    private boolean failed;

    public RecyclerLoadMoreView(RecyclerView recyclerView) {
        view = new TextView(recyclerView.getContext());
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (40 * recyclerView.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed && listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void showLoading() {
        failed = false;
        view.setText("正在加载…");
    }

    @Override
    public void showError() {
        failed = true;
        view.setText("加载失败，点击重试");
    }

    @Override
    public void setState(int state) {
        failed = false;
        view.setText(state == 0 ? "" : "没有更多了");
    }
}
