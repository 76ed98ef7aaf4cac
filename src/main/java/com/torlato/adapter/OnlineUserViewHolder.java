/*
 * Caches one online-user row's avatar, name, relation icon and divider views for reuse across
 * binds.
 */
package com.torlato.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.widget.UserHeadWidget;

class OnlineUserViewHolder {
	final OnlineUserAdapter adapter;
	UserHeadWidget avatar;
	ImageView relationIcon;
	View divider;
	TextView nameText;

	OnlineUserViewHolder(OnlineUserAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
