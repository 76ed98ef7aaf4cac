/*
 * Loads the signed-in user's followers one page at a time and shows them in the base widget's
 * list. Each server reply decides whether the empty view shows, whether a further page can be
 * loaded, and whether the first page replaces the list. The total from the reply is compared with
 * the cached follower count, and a differing count triggers a user info refresh.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.adapter.ContactListAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ContactFansRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactFansList;
import com.torlato.movie.R;

public class ContactFansWidget extends ContactBaseWidget{

    public ContactFansWidget(Context context) {
        super(context);
    }

    public ContactFansWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactFansWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public ContactListAdapter buildAdapter() {
    	return new ContactListAdapter();
    }
    
    @Override
    public void loadData() {
    	super.loadData();
		ContactFansRequest request = new ContactFansRequest();
		// currPage and pageCount come from the base widget and pick which slice the server
		// returns.
		request.setPage(currPage);
		request.setCount(pageCount);
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {
			@Override
			public void OnRequestReturn(BaseHttpRequest httpRequest, Object result) {
				// Any result that is null or not a ContactFansList goes to the failure branch.
				if (result != null && result instanceof ContactFansList) {
					ContactFansList followList = (ContactFansList) result;
					if(followList.mContactInfoList == null || followList.mContactInfoList.size() < 1)
					{
						((ImageView)emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.icon_empty_fans);
						((TextView)emptyView.findViewById(R.id.textView2)).setText(R.string.empty_fans);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}
					// When the reply is on its last page, for example page 3 of 3, the load-more
					// row is hidden.
					if(followList.curPage >= followList.maxPage){
						listView.setLoadMoreVisibility(false);
					}else{
						listView.setLoadMoreVisibility(true);
					}
					// The flag is true only when the server says this is page 1.
					updateView(followList.mContactInfoList, followList.curPage==1);
					refreshFansNum(followList.total);
				}
				else {
					if (adapter.getCount() <= 0) {
						((ImageView)emptyView.findViewById(R.id.imageView1)).setImageResource(R.drawable.icon_empty_fans);
						((TextView)emptyView.findViewById(R.id.textView2)).setText(R.string.empty_fans);
						emptyView.setVisibility(View.VISIBLE);
					}
					else {
						// With rows already shown, the network error view appears only when the
						// failed request was for page 1.
						if(currPage == 1){
							networkErrorWidget.showNetworkError();
						}
					}
				}
				listView.finishLoading();
			}
		});
		request.executeOnPoolExecutor();
    }
    
    /**
     * 刷新粉丝数
     */
    private void refreshFansNum(int num){
    	// The cached account's fansNum is a long and num is an int; any difference triggers
    	// requestUserInfo.
    	if(LoginManagerNew.getInstance().getLocalAccount() != null){
	    	long fans = LoginManagerNew.getInstance().getLocalAccount().fansNum;
			if(fans != num){
				LoginManagerNew.getInstance().requestUserInfo();
			}
    	}
    }
}
