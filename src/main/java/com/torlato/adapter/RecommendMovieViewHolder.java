/*
 * Groups a recommended row's cover, title and comment views with the adapter that created it.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendMovieViewHolder {
	final RecommendMovieAdapter adapter;

	ImageView coverImage;
	TextView titleText;
	TextView commentText;

	RecommendMovieViewHolder(RecommendMovieAdapter adapter) {
		this.adapter = adapter;
	}
}
