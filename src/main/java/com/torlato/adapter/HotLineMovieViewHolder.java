/*
 * Caches a hot-movie row's cover, tag, name and comment views so HotLineMovieAdapter finds them
 * once per inflated row.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HotLineMovieViewHolder {
	final HotLineMovieAdapter adapter;

	ImageView coverImage;
	TextView tagText;
	TextView subtitleText;
	TextView commentText;

	HotLineMovieViewHolder(HotLineMovieAdapter adapter) {
		this.adapter = adapter;
	}
}
