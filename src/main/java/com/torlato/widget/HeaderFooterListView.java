package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh: pulled down at its top, a header row grows; let go past the
 * header's height, it stays open in refreshState REFRESHING and calls the OnRefreshListener until
 * onRefreshComplete closes it.
 */
public class HeaderFooterListView extends ListView implements AbsListView.OnScrollListener {
    public static final int PULL_TO_REFRESH = 10001;
    public static final int RELEASE_TO_REFRESH = 10002;
    public static final int REFRESHING = 10003;
    public static final int DONE = 10004;

    protected LayoutInflater inflater;
    protected int refreshState = DONE;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    private int headerHeight;
    private OnRefreshListener refreshListener;
    private boolean atTop = true;
    private float startY = -1;

    public HeaderFooterListView(Context context) {
        super(context);
        init(context);
    }

    public HeaderFooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderFooterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setLayoutParams(new LinearLayout.LayoutParams(headerHeight / 2, headerHeight / 2));
        headerText = new TextView(context);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);
        setState(DONE);
        super.setOnScrollListener(this);
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = Math.max(height, 0);
        headerView.requestLayout();
    }

    private void setState(int state) {
        refreshState = state;
        headerProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        // A ListView measures a row of height 0 by its content: at rest the header holds nothing.
        headerText.setVisibility(state == DONE ? GONE : VISIBLE);
        headerText.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
        if (state == REFRESHING) {
            setHeaderHeight(headerHeight);
        } else if (state == DONE) {
            setHeaderHeight(0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        setState(DONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshListener != null && refreshState != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = atTop ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && atTop) {
                        startY = ev.getY();
                    }
                    float pulled = startY < 0 ? 0 : (ev.getY() - startY) / 2;
                    if (pulled > 0) {
                        setState(pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                        setHeaderHeight((int) pulled);
                        setSelection(0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (refreshState == RELEASE_TO_REFRESH) {
                        setState(REFRESHING);
                        refreshListener.onRefresh();
                    } else if (refreshState == PULL_TO_REFRESH) {
                        setState(DONE);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        atTop = firstVisibleItem == 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
