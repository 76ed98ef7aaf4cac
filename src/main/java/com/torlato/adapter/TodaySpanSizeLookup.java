/*
 * Tells a GridLayoutManager how many spans each position covers, reading the view type from
 * whichever of the two adapters the constructor received.
 */
package com.torlato.adapter;

import android.support.v7.widget.GridLayoutManager;

public class TodaySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	protected TodayRecyclerViewAdapter adapter = null;
	protected NewBigRecyclerViewAdapter newadapter = null;
	protected GridLayoutManager layoutManager = null;

	/**
	 * With this constructor `adapter` stays null, and getSpanSize reads view types from `newadapter`.
	 */
	public TodaySpanSizeLookup(NewBigRecyclerViewAdapter adapter, GridLayoutManager layoutManager) {
		this.newadapter = adapter;
		this.layoutManager = layoutManager;
	}

	public TodaySpanSizeLookup(TodayRecyclerViewAdapter adapter, GridLayoutManager layoutManager) {
		this.adapter = adapter;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		int spanCount = 2;
		// Both adapters' types are compared against TodayRecyclerViewAdapter's constants. Titles
		// and big cards take 2 spans and normal cards take 1, so two normal cards share a row. An
		// unknown type also falls back to 2.
		switch (adapter != null ? adapter.getItemViewType(position) : newadapter.getItemViewType(position)) {
		case TodayRecyclerViewAdapter.ITEM_VIEW_TYPE_TITLE:
			spanCount = 2;
			break;
		case TodayRecyclerViewAdapter.ITEM_VIEW_TYPE_NORMAL:
			spanCount = 1;
			break;
		case TodayRecyclerViewAdapter.ITEM_VIEW_TYPE_BIG:
			spanCount = 2;
			break;
		}
		return spanCount;
	}
}
