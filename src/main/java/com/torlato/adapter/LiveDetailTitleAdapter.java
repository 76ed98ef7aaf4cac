/*
 * Supplies a ViewPager with one page per entry in TITLES, each page a LiveDetailFragment built
 * with the movie id given to the constructor.
 */
package com.torlato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torlato.fragments.LiveDetailFragment;

public class LiveDetailTitleAdapter extends FragmentPagerAdapter {

	private final Context context;
	private final String mMovieId;

	public LiveDetailTitleAdapter(FragmentManager fm, Context context, String movieId) {
		super(fm);
		this.context = context;
		this.mMovieId = movieId;

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Each call builds a new fragment, and the movie id goes into its arguments under the key
		// "mMovieId".
		fragment = new LiveDetailFragment();
		Bundle args = new Bundle();
		args.putString("mMovieId", mMovieId);
		fragment.setArguments(args);
		return fragment;
	}

	public static final String[] TITLES = { "播放详情" };

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any position inside TITLES, so with its single entry every page gets
		// that title.
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		// The page count follows TITLES, so adding a title adds a page.
		return TITLES.length;
	}

}
