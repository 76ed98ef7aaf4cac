/*
 * Caches a search result row's poster widget and text views, including the detail button that
 * carries the row's result as its tag.
 */
package com.torlato.adapter;

import android.widget.TextView;

import com.torlato.widget.TorlaToWidget;

class SearchResultViewHolder {
	final SearchResultAdapter adapter;

	TorlaToWidget posterWidget;
	TextView titleText;
	TextView actorsText;
	TextView infoText;
	TextView areaTypeText;
	TextView detailButton;

	SearchResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
