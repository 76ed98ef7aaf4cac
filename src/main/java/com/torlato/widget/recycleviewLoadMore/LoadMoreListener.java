/*
 * Callbacks for paged loading: a load starts, new items arrive, or loading fails.
 */
package com.torlato.widget.recycleviewLoadMore;

import java.util.List;

public interface LoadMoreListener<T> {
	public abstract void onLoadMore();
	public abstract void onDataLoaded(List<T> newdata);
	public abstract void onLoadError();
}
