/*
 * Serves a fixed list of views that are already built as ViewPager pages. Each page's key is the
 * view itself, so isViewFromObject is an identity check, and destroyItem removes the view at that
 * position from the container.
 */
package com.torlato.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages = null;

	/**
	 * @param pages
	 *            页面视图列表
	 */
	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = this.pages.get(position);
		// Index 0 inserts the page as the container's first child.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(this.pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return (pages == null) ? 0 : pages.size();
	}
}
