/*
 * Callbacks for a load's start, load-more request and finished list.
 */
package com.torlato.widget.recycleviewLoadMore;

import java.util.List;

/**
 * 加载接口回调
 */
public interface OnLoadMoreListener<T> {
    void onStart();

    void onLoadMore();

    void onFinish(List<T> data);
}
