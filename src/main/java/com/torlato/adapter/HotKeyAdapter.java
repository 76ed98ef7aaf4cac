/*
 * Shows hot search keywords as a ranked list, where each row gets its 1-based rank and the
 * keyword; items come from the base adapter's getItem.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.model.HotKeyData;

public class HotKeyAdapter extends BaseContextAdapter {

	public HotKeyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder;
		if (convertView == null) {
			holder = new TextHolder(this);
			convertView = LayoutInflater.from(context).inflate(2130903166, null);
			holder.firstText = (TextView) convertView.findViewById(2131493378);
			holder.secondText = (TextView) convertView.findViewById(2131492917);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		HotKeyData data = (HotKeyData) getItem(position);
		// The rank is the position plus one, so the first row reads 1.
		holder.firstText.setText(String.valueOf(position + 1));
		holder.secondText.setText(data.keyword);
		// The first three ranks each get their own background resource, and every rank from four
		// on shares a fourth one.
		switch (position) {
		case 0:
			holder.firstText.setBackgroundResource(2130837764);
			break;
		case 1:
			holder.firstText.setBackgroundResource(2130837765);
			break;
		case 2:
			holder.firstText.setBackgroundResource(2130837766);
			break;
		default:
			holder.firstText.setBackgroundResource(2130837767);
			break;
		}
		return convertView;

	}

}
