/*
 * Shows past search keywords, one text row per SearchInfo held by BaseContextAdapter, whose
 * context inflates the rows. Each row is inflated once and recycled through a
 * SearchHistoryViewHolder kept in the view's tag.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.database.entity.SearchInfo;

public class SearchHistoryAdapter extends BaseContextAdapter {


	public SearchHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View     convertView,ViewGroup parent) {
		SearchHistoryViewHolder holder;
		if(convertView==null){
			holder=new SearchHistoryViewHolder(this);
			convertView=LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder= (SearchHistoryViewHolder) convertView.getTag();
		}
		// Each item must be a SearchInfo; its mSearchKey is the only field shown.
		SearchInfo info= (SearchInfo) getItem(position);
		holder.titleText.setText(info.mSearchKey);

		return convertView;
	}
}
