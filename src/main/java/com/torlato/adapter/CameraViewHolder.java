/*
 * Caches a camera cell's cover and caption views so getView skips repeated lookups.
 */
package com.torlato.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CameraViewHolder{
	final CameraAdapter adapter;
	ImageView cover;
	TextView title;

	CameraViewHolder(CameraAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
