/*
 * Pages through a set of prebuilt views: each page object is the view itself, added to and removed
 * from the container by index.
 */
package com.torlato.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	ArrayList<View> pageViews = null;

	public ImagePagerAdapter() {
		pageViews = new ArrayList<View>();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int i) {
		container.addView(pageViews.get(i));
		return pageViews.get(i);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pageViews.get(position));
	}

	/**
	 * Appends the views and notifies the pager.
	 */
	public void addPages(ArrayList<View> views) {
		pageViews.addAll(views);
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int getCount() {
		if (pageViews == null) {
			return 0;
		} else {
			return pageViews.size();
		}
	}
}
