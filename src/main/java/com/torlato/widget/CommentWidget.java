/*
 * Shows a paged list of comments in a pull-to-refresh, load-more list, with a loading or
 * network-error page and an empty view over it. Refresh, load-more and the error page's reload all
 * call loadComments. That method builds one request for the current page and registers this widget
 * as its callback. OnRequestReturn then adds the page, advances pageIndex, shows or hides the
 * load-more footer and clears httpRequest so the next load can start. setmId must be called before
 * loading for the request to carry an id. The close and comment-button listeners must be set
 * before their views are tapped.
 */
package com.torlato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.adapter.CommentAdapter2;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CommentInfosRequest;
import com.torlato.httprequest.CommentListRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.CommentInfos;
import com.torlato.utils.NetworkUtils;

public class CommentWidget extends RelativeLayout implements View.OnClickListener,ResponseCallback {

    PullAndLoadListView listView;
    public CommentAdapter2 adapter;
    public CommentListRequest httpRequest;
    public View emptyView;

    private Toast toast;
    private Context context;

    private CommentInfos commentInfos;
    /**
     * Next page to request, starting at 1. It advances only when a response brings at least one
     * comment, so an empty or failed page is asked for again next time.
     */
    int pageIndex = 1;
    private int pageSize = 40;
    private String movieId;
    /**
     * Passed to the request as its otype. It only reaches requests built after it is changed.
     */
    public String requestType = "video";

    private NetWorkErrorWidget errorWidget;

    public OnCommentButtonListener commentButtonListener;

    public CommentWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_commentwidget, this);

        // The blank area and the back button both end in closeListener; see onClick.
        findViewById(R.id.empty_view_frame).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        errorWidget = (NetWorkErrorWidget) findViewById(R.id.problem_page);
        errorWidget.setOnReLoadClickListener(new ReloadListener() {
            @Override
            public void onReload() {
                loadComments();
            }
        });

        emptyView = findViewById(R.id.empty_view);
        listView = (PullAndLoadListView) findViewById(R.id.list);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts from page 1 only when no request is in flight. Otherwise the
                // call below does nothing, because loadComments skips while httpRequest is set.
                if (httpRequest == null) {
                    pageIndex = 1;
                }
                loadComments();
            }
        });
        listView.setOnLoadMoreListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // A footer left in an error state is set back to OK before the next page loads.
                if (listView.getFooterVisibility() == View.VISIBLE)
                    listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_OK);
                listView.setLoadMoreVisibility(true);
                loadComments();
            }
        });
        listView.setLoadMoreVisibility(true);

        adapter = new CommentAdapter2();
        if (!TextUtils.isEmpty(movieId)) {
            adapter.setArticleId(movieId);
        }
        // The header is added before setAdapter, and its video_more button is routed to onClick.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_detail, listView, false);
        headerView.findViewById(R.id.video_more).setOnClickListener(this);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    /**
     * httpRequest works as an in-flight flag: a new request is built only when it is null, so
     * overlapping refresh and load-more calls collapse into one. OnRequestReturn clears it again.
     * The id, page, count and type are set only when a request is created, so later changes apply
     * to the next request.
     */
    final void loadComments() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (httpRequest == null) {
                httpRequest = new CommentInfosRequest();
                if (!TextUtils.isEmpty(movieId)) {
                    httpRequest.setId(movieId);
                }
                LogUtils.d("AllCommentWidget", "mMovieId" + movieId);
                httpRequest.setPage(pageIndex);
                httpRequest.setCount(pageSize);
                httpRequest.setCtype("2");
                httpRequest.setOtype(requestType);
                httpRequest.setCallback(this);
                httpRequest.executeSafely();
                // The full-page loading state appears only while the list is empty; later pages
                // rely on the list's own indicators.
                if (adapter.getCount() == 0) {
                    errorWidget.showLoading();
                }
            }
        } else {
            // One toast is created on first need and reused for every offline attempt.
            if (toast == null){
                toast = Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT);
            }
            toast.show();
            // With nothing listed yet, the error page replaces the list. Otherwise the comments
            // stay and only the footer shows an unknown status.
            if (adapter.getCount() == 0) {
                errorWidget.showNetworkError();
            }else{
                listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
                listView.setLoadMoreVisibility(true);
            }
            // Ends any pull or load-more animation, since no response will arrive to end it.
            listView.finishLoading();
        }
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object object) {
        // Every response, with data or not, first clears the loading and error page.
        errorWidget.hideAll();
        if (object != null) {
            commentInfos = (CommentInfos) object;
            if (commentInfos.mCommentList != null && commentInfos.mCommentList.size() > 0) {
                // Page 1 replaces the list, so a refresh does not duplicate comments; later pages
                // are appended.
                if (commentInfos.curPage == 1) {
                    adapter.clear();
                }
                adapter.appendItems(commentInfos.mCommentList);
                pageIndex++;
            }
            if (pageIndex == 1 && commentInfos.mCommentList != null && commentInfos.mCommentList.size() > 0) {
                listView.setSelection(0);
            }

            // On the last page the footer is hidden. The toast appears only when pageIndex is
            // above 2, e.g. pages 1 and 2 both added leave it at 3.
            if (commentInfos.curPage >= commentInfos.maxPage) {
                if(pageIndex > 2){
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                listView.setLoadMoreVisibility(false);
            } else {
                listView.setLoadMoreVisibility(true);
            }
        } else {
            // A null result with an OK code shows the no-comment empty view, but only if the list
            // is empty. Any other code shows a toast over existing comments, or the error page
            // when there are none.
            if (request.getResponseCode() == HttpResponeCode.HTTPRESPONE_OK) {
                if (adapter.getCount() <= 0) {
                    ((ImageView) emptyView.findViewById(R.id.empty_view_image)).setImageResource(R.drawable.empty_none_comment);
                    ((TextView) emptyView.findViewById(R.id.empty_view_text_id)).setText(R.string.video_none_comment);
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (adapter.getCount() > 0) {
                    Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                } else {
                    errorWidget.showNetworkError();
                }
            }
        }
        // Clearing the request here reopens loadComments for the next refresh or page.
        httpRequest = null;
        listView.finishLoading();
    }

    public void reload() {
        loadComments();
    }

    @Override
    public void onClick(View v) {
        // closeListener and commentButtonListener are called with no null check, so they must be
        // set before the matching views can be tapped.
        switch (v.getId()){
            case R.id.video_more:
                commentButtonListener.onCommentButtonClick();
                break;
            case R.id.empty_view_frame:
                closeListener.onClose();//空白处点击
                break;
            case R.id.back:
                closeListener.onClose();//返回按钮
                break;
        }
    }

    public OnCloseListener closeListener;
    public void setCloseListener(OnCloseListener listener){
        closeListener = listener;
    }

    /**
     * Stores the id that the next request built in loadComments will carry.
     */
    public void setmId(String id){
        this.movieId = id;
    }

    public void setCommButtonListener(OnCommentButtonListener listener){
        commentButtonListener = listener;
    }
}
