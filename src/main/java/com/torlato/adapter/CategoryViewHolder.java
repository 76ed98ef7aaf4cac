/*
 * Caches the title, grid and container views of one CategoryAdapter row, so each lookup runs once
 * per inflated view.
 */
package com.torlato.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.widget.MyGridView;

/**
 * 大类视频列表Item的视图缓存
 */
class CategoryViewHolder {
	final CategoryAdapter adapter;
	TextView title;
	MyGridView grid;
	LinearLayout container;
	CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
}
