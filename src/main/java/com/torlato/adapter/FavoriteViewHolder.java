/*
 * Caches the views of one favorites row so recycled rows skip repeated lookups.
 */
package com.torlato.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FavoriteViewHolder {
	ImageView coverView = null;
	TextView titleView = null;
	TextView statusView = null;
	TextView infoView = null;
	Context context = null;
	CheckBox checkBox = null;
	ImageView vipBadge;
}
