package com.torlato.widget;

/**
 * Called when the user pulls a HeaderFooterListView down far enough and lets go.
 */
public interface OnRefreshListener {
    void onRefresh();
}
