/*
 * Keeps the title view of one search history row with its adapter.
 */
package com.torlato.adapter;

import android.widget.TextView;

class SearchHistoryViewHolder {
	final SearchHistoryAdapter adapter;

	TextView titleText;

	SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
