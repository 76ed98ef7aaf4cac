/*
 * Shows hot search keywords as a ranked list, each row holding a one-based rank number and the
 * keyword from the HotKeyData at that position.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.model.HotKeyData;
import com.torlato.movie.R;

public class HotkeyRankListAdapter extends ListViewAdapter {
	
	public HotkeyRankListAdapter(Context context) {
		super(context);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Any non-null convertView is assumed to carry the ViewHolder tag set below.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_hotkey, null);
			viewholder.mRank = (TextView) convertView.findViewById(R.id.rank);
			viewholder.mTitle = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		final HotKeyData item = (HotKeyData) getItem(position);
		viewholder.mRank.setText(String.valueOf(position+1));
		viewholder.mTitle.setText(item.keyword);
		// The first three ranks get their own badge backgrounds and every later rank shares
		// hot4_icon. Setting a badge in every case also replaces the one left on a recycled row.
		// For example, position 5 shows "6" on hot4_icon.
		switch(position) {
			case 0:
				viewholder.mRank.setBackgroundResource(R.drawable.hot1_icon);
				break;
			case 1:
				viewholder.mRank.setBackgroundResource(R.drawable.hot2_icon);
				break;
			case 2:
				viewholder.mRank.setBackgroundResource(R.drawable.hot3_icon);
				break;
			default:
				viewholder.mRank.setBackgroundResource(R.drawable.hot4_icon);
				break;
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView mRank;
		TextView mTitle;
	}
}
