/*
 * Caches the cover and title views of one DownloadAdapter row, kept in the row view's tag.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DownloadAdapterViewHolder {
    final DownloadAdapter adapter;
	ImageView cover;
	TextView title;

	DownloadAdapterViewHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
	}
}
