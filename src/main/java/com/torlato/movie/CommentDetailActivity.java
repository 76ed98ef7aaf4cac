/*
 * Shows a paged list of comments on one article or video. showCheckBox reads otype, id, title and
 * deleted from the launching intent. showTitle wires pull-to-refresh, load-more and reload to
 * loadComments, which sends a CommentInfosRequest with this activity as its callback.
 * OnRequestReturn fills the adapter, advances the page counter, toggles the load-more footer and
 * shows empty or error views. It also clears commentRequest so the next load can start. The title
 * bar's right control opens the video player for videos, or shows a toast for a deleted article.
 */
package com.torlato.movie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.CommentAdapter2;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CommentInfosRequest;
import com.torlato.httprequest.CommentListRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.CommentInfos;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.DismissListener;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.OnRefreshListener;
import com.torlato.widget.PullAndLoadListView;
import com.torlato.widget.ReloadListener;

public class CommentDetailActivity extends TitleBarActivity implements ResponseCallback ,TitleBarCallback {

	 protected PullAndLoadListView listView;
	 protected CommentAdapter2 commentAdapter;
	 protected NetWorkErrorWidget errorWidget;
	 /**
	  * Non-null only while a request is in flight. loadComments sends nothing new while it is set,
	  * and OnRequestReturn resets it.
	  */
	 CommentListRequest commentRequest;
	 /**
	  * The next page to ask for. It starts at 1, goes back to 1 on pull-to-refresh, and goes up
	  * only after a page that returned items.
	  */
	 protected int currentPage = 1;
	 private Toast toast;
	 public View emptyView;
	 public String otype;
	 /**
	  * Sent as the request's count.
	  */
	 protected int pageSize = 20;
	 private String objectId;//newsId or videoId	
	 private String title;
	 private String deleted;//判断文章、评论是否被删除
	 
	 /**
	  * A data URI on the intent takes precedence over extras. If the intent has neither, the four
	  * fields stay null.
	  */
	 private void showCheckBox(){
		 if(getIntent() != null){
	    		Uri data = getIntent().getData();
	    		if(data != null) {
	    			otype = data.getQueryParameter("otype");
	    			objectId = data.getQueryParameter("id");
	    			title = data.getQueryParameter("title");
	    			deleted = data.getQueryParameter("deleted");
	    		}
	    		else if (getIntent().getExtras() != null) {
	    			otype = getIntent().getStringExtra("otype");
	    			objectId  = getIntent().getStringExtra("id");
	    			title = getIntent().getStringExtra("title");
	    			deleted = getIntent().getStringExtra("deleted");
	    		}
	    	}
	 }
	private void showTitle(){
		errorWidget = (NetWorkErrorWidget)findViewById(R.id.networkerrorwidget);
		errorWidget.setOnReLoadClickListener(new ReloadListener() {
			
			@Override
			public void onReload() {
				loadComments();
			}
		});
		
		emptyView = findViewById(R.id.empty);
		
		listView = (PullAndLoadListView)findViewById(R.id.list);
		listView.setOnRefreshListener(new OnRefreshListener(){

			@Override
			public void onRefresh() {
				// Going back to page 1 makes the reply's curPage equal 1, which clears the adapter
				// before the fresh items are appended.
				currentPage = 1;
				loadComments();
			}
				
		});
		listView.setOnLoadMoreListener(new DismissListener(){

			@Override
			public void onDismiss() {
				// 底部可见时，重置加载状态
				if (listView.getFooterVisibility() == View.VISIBLE)
					listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_OK);
				
				// 加载更多评论
				loadComments();
			}
				
		});
		commentAdapter = new CommentAdapter2();
		// The article id is given to the adapter only when one was passed in.
		if(!TextUtils.isEmpty(objectId)){
			commentAdapter.setArticleId(objectId);
		}
		listView.setAdapter(commentAdapter);
		
		loadComments();
	 }

	 /**
	  * Loads the next page of comments.
	  */
	 final void loadComments(){
		// Offline: a single Toast is reused. If the list is empty the full-screen error is shown,
		// otherwise the footer is put into the unknown status. Either way the list's loading state
		// ends.
		if (!NetworkUtils.isNetworkAvailable(this))
		 {
			 if (toast == null)
				 toast = Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT);
			 
			 toast.show();

			 // 如果评论列表适配器没有数据，就显示无网络的页面
			 if (commentAdapter.getCount() == 0) {
				 errorWidget.showNetworkError();
			 }else{
				 listView.setLoadMoreStatus(HttpResponeCode.HTTPRESPONE_UNKNOWN);
				 listView.setLoadMoreVisibility(true);
			 }
			 listView.finishLoading();
		 }else if (commentRequest == null) {
			 commentRequest = new CommentInfosRequest();
			 if(!TextUtils.isEmpty(objectId)){
				 commentRequest.setId(objectId);
			 }
			 commentRequest.setPage(currentPage);
			 commentRequest.setCount(pageSize);
			 commentRequest.setCtype("2");
			 commentRequest.setOtype(otype);
	         commentRequest.setCallback(this);
	         commentRequest.executeSafely();
	         
	         // 出现进度条界面
	         if (commentAdapter.getCount() == 0)
	        	 errorWidget.showLoading();
		 }
	 }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		initTitleBar((Activity) this);
		// Must run before the title setup and showTitle, which read title, otype and objectId.
		showCheckBox();
		setTitleBarText("", getResources().getString(R.string.title_comment), "");
		setTitleDrawable();
		// Only when a title is passed is it shown and the right control enabled. The control's
		// text depends on otype.
		if(!TextUtils.isEmpty(title)){
			setTitle(title);
			setCallback((TitleBarCallback) this);
			if("article".equals(otype)){
				setCheckBoxText(getString(R.string.bt_deletearti));
			}else if("video".equals(otype)){
				setCheckBoxText(getString(R.string.bt_videons));
			}
			checkBox.setTextColor(getResources()
					.getColorStateList(R.drawable.highlight_text_png_color));
		}
		showTitle();
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object data) {
		errorWidget.hideAll();
		if(data != null){
			CommentInfos commentInfos = (CommentInfos)data;
			
			if(commentInfos.mCommentList != null && commentInfos.mCommentList.size() > 0){
				// A first page replaces the list instead of adding to it, so a refresh does not
				// duplicate comments.
				if(commentInfos.curPage == 1){
					commentAdapter.clear();
				}
				// The page counter moves on only when items arrived, so an empty reply leaves the
				// same page to be requested again.
				commentAdapter.appendItems(commentInfos.mCommentList);
				//更新当前页码
				currentPage++;
			}
			
			// The footer hides once the last page is reached, e.g. curPage 3 with maxPage 3; with
			// maxPage 5 it stays visible.
			if(commentInfos.curPage >= commentInfos.maxPage){
				listView.setLoadMoreVisibility(false);
			}else{
				listView.setLoadMoreVisibility(true);
			}
		}else{
			// A null result with an OK code means there are no comments. The empty view appears
			// only if nothing is listed yet.
			if(request.getResponseCode() == HttpResponeCode.HTTPRESPONE_OK){
				if(commentAdapter.getCount() <= 0){
					//process the Empty view
					((ImageView)emptyView.findViewById(R.id.iv_empty_background)).setImageResource(R.drawable.icon_no_comment);
					((TextView)emptyView.findViewById(R.id.tv_empty_tip)).setText(R.string.tip_no_comment);
					emptyView.setVisibility(View.VISIBLE);
				}
			}else if(commentAdapter.getCount() > 0){
				Toast.makeText(getBaseContext(), R.string.networkerror, Toast.LENGTH_SHORT).show();
			}else{
				errorWidget.showNetworkError();
			}
		}
		// Cleared on every outcome so loadComments can send the next request.
		commentRequest = null;
		listView.finishLoading();
	}

	@Override
	public void onRightButtonClick(View v) {
		// For an article, a toast appears only when a non-empty deleted flag was passed; otherwise
		// nothing happens. For a video, the player opens with the object id.
		if(!TextUtils.isEmpty(otype)){
			if(otype.equals("article")){
				if(!TextUtils.isEmpty(deleted)){
					Toast.makeText(this, "帖子已被删除", Toast.LENGTH_SHORT).show();
				}
			}else if(otype.equals("video")){
				Intent itent  = new Intent(this, MovieDetailPlayActivity.class);
				itent.putExtra("id", objectId);
				startActivity(itent);
			}
		}
		
		
	}

	@Override
	public void onCheckChanged(CompoundButton controller, boolean status) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CommentDetailActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CommentDetailActivity");
	}
}
