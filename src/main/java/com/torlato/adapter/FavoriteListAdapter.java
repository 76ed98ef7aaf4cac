/*
 * Lists favorites with a cover, title, status and info text, a VIP badge, and a checkbox shown
 * only in edit mode. Check state lives in each FavoriteInfo's isChecked flag: the checkbox's tag
 * holds its FavoriteInfo, and onCheckedChanged writes the new state back to it before passing the
 * change to the base class.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.database.entity.FavoriteInfo;
import com.torlato.utils.BitmapOptionsFactory;

import image.loader.core.ImageLoader;

import java.util.ArrayList;

public class FavoriteListAdapter extends CheckableAdapter {

	private boolean editMode = false;
	private ArrayList<FavoriteInfo> favorites = new ArrayList<FavoriteInfo>();
	/**
	 * Decoded once in the constructor and set on each newly inflated cover view before the loader
	 * fills it.
	 */
	private Bitmap placeholderBitmap;

	public FavoriteListAdapter(Context context) {
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837762,
				BitmapOptionsFactory.getOptions());
	}

	/**
	 * Replaces the list reference and redraws; null is allowed and counts as empty.
	 */
	public void setFavorites(ArrayList<FavoriteInfo> favoriteInfos) {
		favorites = favoriteInfos;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean edit) {
		if (editMode != edit) {
			editMode = edit;
			notifyDataSetChanged();
		}
	}

	/**
	 * Sets every favorite's flag and redraws; with a null list it only redraws.
	 */
	public void setAllChecked(boolean checked) {
		int size = favorites == null ? 0 : favorites.size();
		for (int i = 0; i < size; i++) {
			FavoriteInfo info = favorites.get(i);
			info.isChecked = checked;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favorites == null ? 0 : favorites.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteViewHolder holder = null;
		if (convertView == null) {
			holder = new FavoriteViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(2130903149, parent,
					false);
			convertView.setTag(holder);
			holder.titleView = (TextView) convertView.findViewById(2131493317);
			holder.statusView = (TextView) convertView.findViewById(2131493319);
			holder.infoView = (TextView) convertView.findViewById(2131493318);
			holder.coverView = (ImageView) convertView.findViewById(2131493314);
			holder.vipBadge = (ImageView) convertView.findViewById(2131493315);
			holder.coverView.setImageBitmap(placeholderBitmap);
			holder.checkBox = (CheckBox) convertView.findViewById(2131493312);
			// The adapter itself is attached as the listener when a row is inflated, and it serves
			// every item later bound to that row.
			holder.checkBox.setOnCheckedChangeListener(this);
		} else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}
		FavoriteInfo info = favorites.get(position);
		// The tag must be set before setChecked below, because the listener writes to whichever
		// FavoriteInfo the tag holds; a recycled checkbox would otherwise update the previous
		// favorite.
		holder.checkBox.setTag(info);
		holder.titleView.setText(info.mTitle);
		holder.statusView.setText(info.getStatus());
		holder.infoView.setText(info.mInfo2);
		ImageLoader.getInstance().displayImage(holder.coverView, info.mCoverUrl, null, 2130837814,
				holder.coverView.getWidth(), holder.coverView.getHeight());

		holder.checkBox.setChecked(info.isChecked);
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// Outside edit mode the checkbox is cleared, and through the listener this also resets
		// this favorite's isChecked to false.
		if (!editMode) {
			holder.checkBox.setChecked(false);
		}

		if (info.isVip) {
			holder.vipBadge.setVisibility(View.VISIBLE);
			holder.vipBadge.setImageResource(2130838184);
		} else {
			holder.vipBadge.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		FavoriteInfo info = (FavoriteInfo) compoundButton.getTag();
		info.isChecked = checked;
		super.onCheckedChanged(compoundButton, checked);
	}
}
