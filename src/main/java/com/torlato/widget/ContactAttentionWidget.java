/*
 * Lists the accounts the user follows, loading pages through ContactAttentionRequest and keeping
 * the list in step with follow and unfollow events from AttentionManager. Each constructor
 * registers the listener and removeAttentionListener unregisters it, so a caller that discards the
 * widget should call that method to stop updates reaching it. After each page, the server's total
 * is compared with the local account's follow count, and a user-info refresh is requested when
 * they differ.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.adapter.ContactListAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.ContactAttentionRequest;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ContactFollowList;
import com.torlato.model.ContactInfo;
import com.torlato.movie.R;
import com.torlato.movie.cache.AttentionManager;

import java.util.ArrayList;

public class ContactAttentionWidget extends ContactBaseWidget {

	public ContactAttentionWidget(Context context) {
		// Registration happens after the base constructor has already run buildAdapter and
		// loadData; the listener field is assigned only once that constructor returns.
		super(context);
		AttentionManager.getInstance().addAttentionListener(listener);
	}

	public ContactAttentionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		AttentionManager.getInstance().addAttentionListener(listener);
	}

	public ContactAttentionWidget(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		AttentionManager.getInstance().addAttentionListener(listener);
	}

	@Override
	public ContactListAdapter buildAdapter() {
		return new ContactListAdapter();
	}

	private void setEmptyViewVisibility(int visibility) {
		((ImageView) emptyView.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.icon_empty_attention);
		((TextView) emptyView.findViewById(R.id.textView2))
				.setText(R.string.empty_attention);
		emptyView.setVisibility(visibility);
	}

	@Override
	public void loadData() {
		super.loadData();
		// Each call issues a new request for currPage; the page counter moves forward in
		// updateView only when data arrives.
		ContactAttentionRequest request = new ContactAttentionRequest();
		request.setPage(currPage);
		request.setCount(pageCount);
		request.setHttpRequestCallback(new BaseHttpRequest.HttpRequestCallback() {

			@Override
			public void OnRequestReturn(BaseHttpRequest request, Object data) {
				networkErrorWidget.hideAll();
				if (data != null && data instanceof ContactFollowList) {
					ContactFollowList followList = (ContactFollowList) data;
					// Visibility follows the page just received: the empty view is shown for a
					// null or empty list and hidden otherwise.
					if (followList.mContactInfoList == null
							|| followList.mContactInfoList.size() < 1) {
						setEmptyViewVisibility(View.VISIBLE);
					} else {
						setEmptyViewVisibility(View.GONE);
					}
					if (followList.curPage >= followList.maxPage) {
						listView.setLoadMoreVisibility(false);
					} else {
						listView.setLoadMoreVisibility(true);
					}
					// When curPage is 1, the adapter is cleared before appending, as after a
					// pull-to-refresh.
					updateView(followList.mContactInfoList,
							followList.curPage == 1);
					refreshFollowNum(followList.total);
				} else {
					// Without data, an empty list shows the empty view; a non-empty list shows the
					// network error only while currPage is still 1, and otherwise stays as it is.
					if (adapter.getCount() <= 0) {
						setEmptyViewVisibility(View.VISIBLE);
					} else if (currPage == 1) {
						networkErrorWidget.showNetworkError();
					}
				}
				listView.finishLoading();
			}
		});
		request.executeOnPoolExecutor();
		super.loadData();
	}

	private AttentionManager.AttentionListener listener = new AttentionManager.AttentionListener() {

		@Override
		public void onUnAttention(ContactInfo info) {
			if (adapter != null) {
				// The list returned by getData is edited directly, then notifyDataSetChanged
				// redraws the rows.
				ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) adapter.getData();
				// Matches are collected first and removed afterwards, because removing inside the
				// for-each loop would throw ConcurrentModificationException.
				ArrayList<ContactInfo> deleteList = new ArrayList<ContactInfo>();
				for (ContactInfo contactInfo : contactInfoList) {
					// Entries match by uid, so every row for that account is removed.
					if (info.uid.equals(contactInfo.uid)) {
						deleteList.add(contactInfo);
					}
				}
				contactInfoList.removeAll(deleteList);
				adapter.notifyDataSetChanged();
				if (adapter.getCount() <= 0) {
					setEmptyViewVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onAttention(ContactInfo info) {
			if (adapter != null) {
				boolean isExist = false;
				ArrayList<ContactInfo> contactInfoList = (ArrayList<ContactInfo>) adapter.getData();
				for (ContactInfo contactInfo : contactInfoList) {
					if (info.uid.equals(contactInfo.uid)) {
						isExist = true;
					}
				}
				// A contact already present by uid is not added again; a new one goes to the end
				// of the list.
				if (!isExist) {
					contactInfoList.add(info);
				}
				adapter.notifyDataSetChanged();
				if (adapter.getCount() > 0) {
					setEmptyViewVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void removeAttentionListener() {
		super.removeAttentionListener();
		AttentionManager.getInstance().removeAttentionListener(listener);
	}

	private void refreshFollowNum(int num) {
		if (LoginManagerNew
				.getInstance().getLocalAccount() != null) {
			long followNum = LoginManagerNew
					.getInstance().getLocalAccount().followNum;
			// For example, a local followNum of 5 against a server total of 6 triggers
			// requestUserInfo, while equal counts do nothing; nothing happens either without a
			// logged-in account.
			if (followNum != num) {
				LoginManagerNew.getInstance()
						.requestUserInfo();
			}
		}
	}
}
