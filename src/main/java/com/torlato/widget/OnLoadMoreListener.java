/*
 * Callback with one method, onLoadMore, called to fetch further items.
 */
package com.torlato.widget;

/**
 * 加载更多监听器
 */
public interface OnLoadMoreListener {
	public void onLoadMore();
}
