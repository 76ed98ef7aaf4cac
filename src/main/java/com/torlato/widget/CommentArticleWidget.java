/*
 * Shows a paged list of article comments. Each load sends a CommentArticleRequest for page
 * currPage with pageCount items, appends the results, and advances the page. The list's load-more
 * callback fetches the next page. Tapping a row opens CommentDetailActivity with the article's id,
 * title and deleted flag. While mRequest is non-null, further loads are ignored. A failure shows a
 * toast if rows are already listed, and otherwise a full-screen error with a reload button.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.adapter.CommentArticleAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CommentArticleRequest;
import com.torlato.httprequest.CommentBaseRequest;
import com.torlato.httprequest.HttpResponeCode;
import com.torlato.model.ArticleCommentList;
import com.torlato.model.CommentsInfo;
import com.torlato.movie.CommentDetailActivity;
import com.torlato.movie.R;

public class CommentArticleWidget extends RelativeLayout {
	
	protected LoadMoreListView listView;
	protected CommentArticleAdapter adapter;
	/**
	 * currPage is the next page to ask for and advances only after a successful list reply.
	 * pageCount is the number of items per page.
	 */
	protected int currPage = 1,pageCount = 20;
	CommentBaseRequest mRequest;
	protected NetWorkErrorWidget networkErrorWidget;
	public View emptyView;
	public Context context;

	public CommentArticleWidget(Context context)
    {
        super(context);
        initView(context);
    }
	
	public CommentArticleWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public CommentArticleWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }
    
	/**
	 * Every constructor ends here, so the first page is requested as soon as the widget is built.
	 */
	private void initView(Context context) {
		this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_movie, this);
        networkErrorWidget = (NetWorkErrorWidget)this.findViewById(R.id.network_error);
        emptyView = this.findViewById(R.id.empty);
        
        listView = (LoadMoreListView)this.findViewById(R.id.list);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, CommentDetailActivity.class);
				intent.putExtra("otype", "article");
				// If the row has no item, the activity still opens, carrying only the "article"
				// type.
				CommentsInfo item = (CommentsInfo)parent.getAdapter().getItem(position);
				if(item != null){
					intent.putExtra("id", item.articleInfo.articleid);
					intent.putExtra("title", item.articleInfo.title);
					if(item.articleInfo.isDeleted)
					{
						intent.putExtra("deleted", "1");
					}
				}
				context.startActivity(intent);
			}
		});
		listView.setOnLoadMoreListener(new DismissListener() {
			
			@Override
			public void onDismiss() {
				loadData();
			}
		});
		adapter = new CommentArticleAdapter(context);
		listView.setAdapter(adapter);
		
		loadData();
	}
	
	public void loadData(){
		if (mRequest == null){
			// The full loading screen appears only for an empty list, so fetching later pages
			// leaves the rows visible.
			if(adapter.getCount() == 0)
			{
				networkErrorWidget.showLoading();
			}
			
			mRequest = new CommentArticleRequest();
			mRequest.setPage(currPage);
			mRequest.setCount(pageCount);
			mRequest.setCtype("1");
			mRequest.setOtype("article");
			mRequest.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
				@Override
				public void OnRequestReturn(BaseHttpRequest request, Object data) {
					networkErrorWidget.hideAll();
					if (data != null && data instanceof ArticleCommentList){
						ArticleCommentList info = (ArticleCommentList)data;
						// A page-1 reply replaces the rows instead of adding to them.
						if(info.curPage == 1)
						{
							adapter.clear();
						}
						// Example: curPage 3 with maxPage 3 hides the load-more footer; curPage 2
						// of 3 keeps it shown.
						if(info.curPage >= info.maxPage)
						{
							listView.setLoadMoreVisibility(false);
						}else{
							listView.setLoadMoreVisibility(true);
						}
						adapter.appendItems(info.mCommentList);
						currPage++;
					}else if (request.getResponeCode() == HttpResponeCode.HTTPRESPONE_OK){
						if(adapter.getCount() <= 0)
						{
							((ImageView)emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.icon_empty_comments);
							((TextView)emptyView.findViewById(R.id.textView2)).setText(R.string.empty_comment_article);
							emptyView.setVisibility(View.VISIBLE);
						}
					} else {
						// On a failure, rows already loaded stay and only a toast is shown.
						if (adapter.getCount() > 0){
							Toast.makeText(context, R.string.network_invaild,
									Toast.LENGTH_SHORT).show();
						}else{
							networkErrorWidget.showNetworkError();
							// The reload listener is set again on each failure and restarts the
							// same page.
							networkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
								
								@Override
								public void onReload() {
									loadData();
								}
							});
						}
					}
					
					// Runs on every path, so loading always stops and a later load can start.
					listView.finishLoading();
					mRequest = null;
				}
			});
			mRequest.executeOnPoolExecutor();
		}
	}
	
}
