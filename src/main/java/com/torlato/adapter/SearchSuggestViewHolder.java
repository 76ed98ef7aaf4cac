/*
 * Keeps the single text view of a suggestion row with its adapter.
 */
package com.torlato.adapter;

import android.widget.TextView;

class SearchSuggestViewHolder {
	final SearchSuggestAdapter adapter;

	TextView textView;

	SearchSuggestViewHolder(SearchSuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
