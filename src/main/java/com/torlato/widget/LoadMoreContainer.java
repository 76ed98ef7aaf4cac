/*
 * Contract for views that pass paging to a LoadMoreHandler and report remaining data.
 */
package com.torlato.widget;

public interface LoadMoreContainer {
	public void setLoadMoreHandler(LoadMoreRecycleView.LoadMoreHandler handler);
    public void loadMoreFinish(boolean hasMoreData);
	void setAutoLoadMore(boolean autoLoadMore);
}
