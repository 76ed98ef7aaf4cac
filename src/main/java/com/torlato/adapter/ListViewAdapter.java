/*
 * Base for list adapters that keep a Context and, once setListView is called, the list view they
 * serve, with the adapter registered as that view's recycler listener.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

public abstract class ListViewAdapter extends BaseListAdapter implements
		AbsListView.RecyclerListener {
	protected Context mContext = null;
	protected AbsListView mListView = null;

	public ListViewAdapter(Context context) {
		super();
		mContext = context;
	}

	/**
	 * 通过该方法设置listview，如果希望adapter回收listview中的view，则需要调用该方法
	 */
	public void setListView(AbsListView listview) {
		// A null list view is ignored and any earlier one stays in place.
		if (listview != null) {
			mListView = listview;
			// From here on, each view this list moves to its scrap heap is passed to
			// onMovedToScrapHeap.
			listview.setRecyclerListener(this);
		}
	}

	/**
	 * 需要关注实现
	 */
	@Override
	public void onMovedToScrapHeap(View view) {

	}

}
