/*
 * A list with a load-more footer. When the user scrolls to the bottom while the footer is visible,
 * the list sets its loading flag, shows the footer spinner and calls the load-more listener once.
 * The flag blocks further calls until hideLoading or finishLoading clears it. The owner reports
 * each result through setLoadMoreStatus and hides or restores the footer with
 * setLoadMoreVisibility.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.httprequest.HttpResponeCode;
import com.torlato.movie.R;

public class PullAndLoadListView extends HeaderFooterListView {
    private DismissListener loadMoreListener;
    private Context         context;

    public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullAndLoadListView(Context context) {
        super(context);
        init(context);
    }

    private RelativeLayout footerView;
    protected TextView     footerText;
    private ProgressBar    footerProgress;

    /**
     * 是否正在加载中
     */
    private boolean        loading           = false;

    /**
     * 更多刷新时的状态
     */
    protected HttpResponeCode loadMoreStatus = HttpResponeCode.HTTPRESPONE_UNKNOWN;

    private void init(Context context) {
        this.context = context;
        // Inflated with this list as parent but not attached, so the footer gets list layout
        // params and joins the list only through addFooterView.
        footerView = (RelativeLayout) inflater.inflate(R.layout.footer, this, false);
        footerText = (TextView) footerView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        addFooterView(footerView);
    }

    public void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onDismiss();
        }
    }

    /**
     * Clears the flag only if a load was in progress, so repeated calls do no harm; the footer
     * text is left unchanged.
     */
    public void hideLoading() {
        if (loading == true) {
            loading = false;
            footerProgress.setVisibility(View.GONE);
        }
    }
    
    /**
     * Ends the load-more state and also the base list's refresh state, through onRefreshComplete.
     */
    public void finishLoading() {
    	hideLoading();
    	onRefreshComplete();
    }

    public int getFooterVisibility() {
        return footerView.getVisibility();
    }

    private int scrollState;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadMoreListener == null) {
            return;
        }
        // True once the last visible row is the last row, e.g. first 10 plus 5 visible is at least
        // 15 total; the footer row counts in the total.
        boolean reachBottom = (firstVisibleItem + visibleItemCount >= totalItemCount);

        // Because the scroll state must not be idle, reaching the bottom only counts while the
        // list is being scrolled.
        if (footerView.getVisibility() == View.VISIBLE && loading == false && reachBottom
                && refreshState != 10003 && scrollState != SCROLL_STATE_IDLE) {
            /**
             * 避免出现重复请求，对状态做判断
             */
            footerProgress.setVisibility(View.VISIBLE);
            loading = true;
            notifyLoadMore();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            view.invalidateViews();
        }
        this.scrollState = scrollState;
        super.onScrollStateChanged(view, scrollState);
    }

    /**
     * Chooses the footer text from the outcome: timeout shows the network error text, OK shows the
     * loading text with the spinner, and any other code, including unknown, shows the server error
     * text. The status is kept so setLoadMoreVisibility can restore the spinner.
     */
    public void setLoadMoreStatus(HttpResponeCode loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
        this.footerProgress.setVisibility(View.GONE);
        if (loadMoreStatus == HttpResponeCode.HTTPRESPONE_TIMEOUT) {
            footerText.setText(context.getResources().getString(R.string.net_error));
        } else if (loadMoreStatus == HttpResponeCode.HTTPRESPONE_OK) {
            footerText.setText(context.getResources().getString(R.string.loading));
            this.footerProgress.setVisibility(View.VISIBLE);
        } else {
            footerText.setText(context.getResources().getString(R.string.server_error));
        }
    }

    public void setLoadMoreVisibility(boolean visibility) {
        if (visibility) {
        	// A hidden footer is removed from the list, so it is added back only when the list
        	// reports no footers; this keeps it from being added twice.
        	if(getFooterViewsCount() == 0){
        		addFooterView(footerView);
        	}
            footerView.setVisibility(VISIBLE);
            footerText.setVisibility(VISIBLE);
            if (loadMoreStatus != HttpResponeCode.HTTPRESPONE_OK) {
                footerProgress.setVisibility(View.GONE);
            }else{
            	footerProgress.setVisibility(View.VISIBLE);
            }
        } else {
            footerView.setVisibility(GONE);
            footerText.setVisibility(GONE);
            footerProgress.setVisibility(GONE);
            if(getFooterViewsCount() > 0){
            	removeFooterView(footerView);
            }
        }

    }

    public void setOnLoadMoreListener(DismissListener listener) {
        loadMoreListener = listener;
    }

}
