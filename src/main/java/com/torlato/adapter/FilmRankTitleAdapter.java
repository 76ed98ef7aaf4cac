/*
 * Renders each string of the list as a row inflated from adapter_film_rank_title, whose root is
 * used as a SegmentItem, and shows the string at that position as its text.
 */
package com.torlato.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.movie.R;
import com.torlato.widget.SegmentItem;
import com.torlato.widget.SegmentItemChannel;

/**
 *电影排行Title适配器
 */
public class FilmRankTitleAdapter extends BaseListAdapter<String> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SegmentItem view;
		// A recycled view is reused only when it is a SegmentItemChannel; a null view or any other
		// view type is replaced by a fresh inflation.
		if(convertView==null||(!(convertView instanceof SegmentItemChannel))){
			view = (SegmentItem) LayoutInflater.from(
					getAppContext()).inflate(
					R.layout.adapter_film_rank_title, null);
		}else{
			view =(SegmentItemChannel) convertView;
		}
		view.setText(items.get(position));
		return view;
	}


}
