/*
 * Builds a vertical panel of filter rows, one per group of FilmFilterItem, where each item is a
 * text view and one item per row is selected. mSelectedItemList holds each row's selected item in
 * row order, starting with every row's first item. A tap swaps in the tapped item by matching type
 * and reports the whole list to OnSearchListener. reset returns every row to its first item and
 * scrolls it back to the start.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.model.FilmFilterItem;
import com.torlato.movie.R;

import java.util.ArrayList;

public class FilmFilterPannel extends LinearLayout implements View.OnClickListener {
	
	private Context mContext;
	private OnSearchListener mOnSearchListener;
	
	// 选择的 筛选数据
	private ArrayList<FilmFilterItem> mSelectedItemList = new ArrayList<FilmFilterItem>();
	
	public FilmFilterPannel(Context context) {
		this(context, null);
	}
	
	public FilmFilterPannel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
	}
	
	public void initData(ArrayList<ArrayList<FilmFilterItem>> data) {
		if (data == null || data.size() <= 0) {
			return;
		}
		for (ArrayList<FilmFilterItem> items : data) {
			initView(items);
		}
	}
	
	/**
	 * Each item view keeps its FilmFilterItem as its tag, which onClick and reset read back.
	 */
	private void initView(ArrayList<FilmFilterItem> items) {
		if (items == null || items.size() <= 0) {
			return;
		}
		View v = LayoutInflater.from(mContext).inflate(R.layout.film_library_filter_pannel_layout, this, false);
		LinearLayout linear = (LinearLayout) v.findViewById(R.id.film_filter_item_linear);
		for (int i = 0; i < items.size(); i++) {
			FilmFilterItem item = items.get(i);
			TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.film_library_filter_pannel_item, this, false);
			itemView.setText(item.name);
			itemView.setTag(item);
			if (i == 0) {
				itemView.setSelected(true);
				mSelectedItemList.add(item);
			}
			itemView.setOnClickListener(this);
			linear.addView(itemView);
		}		
		this.addView(v);
		
	}
	
	
	public void reset() {
		int count = getChildCount();
		for(int i = 0; i < count; i++) {
			// Relies on each row's inflated root being a HorizontalScrollView wrapping the item
			// LinearLayout; any other child added to the panel fails this cast.
			HorizontalScrollView linearLayout = (HorizontalScrollView) getChildAt(i);
			LinearLayout linear = (LinearLayout) linearLayout.getChildAt(0);
			TextView selectView = (TextView) linear.getChildAt(0);
			resetView(linear, selectView);
			resetData((FilmFilterItem) selectView.getTag());
			linearLayout.scrollTo(0, 0);
		}
	}
	
	/**
	 * Replaces the selection whose type equals item's, keeping its position. If no entry matches,
	 * index reaches the size and remove throws IndexOutOfBoundsException, so a tapped item's type
	 * must match one that initView added.
	 */
	private void resetData(FilmFilterItem item) {
		int index = 0;
		while(index < mSelectedItemList.size()) {
			if (mSelectedItemList.get(index).type.equals(item.type)) {
				break;
			}
			index++;
		}
		mSelectedItemList.remove(index);
		mSelectedItemList.add(index, item);
	}
	
	private void resetView(ViewGroup parent, TextView selectView) {
		int s = parent.getChildCount();
		for (int j = 0; j < s; j++) {
			View item = parent.getChildAt(j);
			item.setSelected(false);
		}
		selectView.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		FilmFilterItem item = (FilmFilterItem) v.getTag();
		if (item != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			resetView(parent, (TextView) v);
			resetData(item);
		}
		// The listener receives the panel's own list rather than a copy, and it is called even
		// when the view had no tag.
		if (mOnSearchListener != null) {
			mOnSearchListener.onSearch(mSelectedItemList);
		}
	}
	
	public void setOnSearchListener(OnSearchListener listener) {
		mOnSearchListener = listener;
	}
	
	public interface OnSearchListener{
		void onSearch(ArrayList<FilmFilterItem> filterItems);
	}

}
