/*
 * Caches the cover, corner tag, title and comment views of one MovieGridAdapter item.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Movie列表Item的视图缓存
 */
class MovieViewHolder {
	final MovieGridAdapter adapter;
	ImageView cover;
	TextView tag;
	TextView title;
	TextView comment;
	MovieViewHolder(MovieGridAdapter adapter) {
		this.adapter = adapter;
	}
}
