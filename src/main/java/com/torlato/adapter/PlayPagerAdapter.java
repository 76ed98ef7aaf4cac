/*
 * Serves a one-page pager whose only page is the fragment passed in, titled from TITLES, with the
 * movie id handed to it as an argument.
 */
package com.torlato.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PlayPagerAdapter extends FragmentPagerAdapter {

    public final static String[] TITLES = new String[]{"播放详情"};
    private final Context context;
    public Fragment fragment;
    private final String movieId; // 电影id

    public PlayPagerAdapter(FragmentManager fm,Context context, String mMovieId, Fragment fragment) {
        super(fm);

        this.context = context;
        this.movieId = mMovieId;
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call puts movieId under "mMovieId" in a new Bundle and sets it on the same fragment
        // instance.
        Bundle mBundle = new Bundle();
        mBundle.putString("mMovieId",movieId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo maps any position onto TITLES; with one title every position yields it.
        return TITLES[position % TITLES.length];
    }
}
