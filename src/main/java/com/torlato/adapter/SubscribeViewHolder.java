/*
 * Caches a subscription row's checkbox, cover, title, time and state views, along with the adapter
 * that created it.
 */
package com.torlato.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class SubscribeViewHolder {
	final SubscribeListAdapter adapter;

	public CheckBox checkBox;
	public ImageView cover;
	public TextView titleText;
	public TextView timeText;
	public TextView stateText;

	public SubscribeViewHolder(SubscribeListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
