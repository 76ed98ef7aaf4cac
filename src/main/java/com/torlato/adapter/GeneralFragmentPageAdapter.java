/*
 * Feeds a ViewPager from an in-memory list of BaseFragment pages that callers either append to or
 * replace wholesale. Each mutator ignores a null argument, changes the list and then calls
 * notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager drops and
 * re-creates its pages after each such change.
 */
package com.torlato.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torlato.fragments.BaseFragment;

import java.util.ArrayList;

public class GeneralFragmentPageAdapter extends FragmentStatePagerAdapter {
  /**
   * Pages in display order; getCount reports its size as the page count.
   */
  ArrayList<BaseFragment> mListFragment = null;

  public GeneralFragmentPageAdapter(FragmentManager fm) {
    super(fm);
    mListFragment = new ArrayList<BaseFragment>();
  }

  public void addFragment(BaseFragment fragment) {
    if (mListFragment != null && fragment != null) {
      mListFragment.add(fragment);
      notifyDataSetChanged();
    }
  }

  public void setFragment(BaseFragment fragment) {
    if (mListFragment != null && fragment != null) {
      mListFragment.clear();
      mListFragment.add(fragment);
      notifyDataSetChanged();
    }
  }

  public void addFragments(ArrayList<BaseFragment> fragments) {
    if (mListFragment != null && fragments != null) {
      mListFragment.addAll(fragments);
      notifyDataSetChanged();
    }
  }

  public void setFragments(ArrayList<BaseFragment> fragments) {
    if (mListFragment != null && fragments != null) {
      mListFragment.clear();
      mListFragment.addAll(fragments);
      notifyDataSetChanged();
    }
  }

  @Override
  public Fragment getItem(int index) {
    // An index at or past the list size yields null instead of throwing.
    return (mListFragment != null && mListFragment.size() > index) ? mListFragment
            .get(index) : null;
  }

  @Override
  public int getCount() {
    return mListFragment != null ? mListFragment.size() : 0;
  }

  /**
   * POSITION_NONE表示会销毁Child并重新创建
   */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override 
  public Parcelable saveState() {
    // Returning null gives the pager no saved fragment states to restore later.
    return null; 
  } 

}
