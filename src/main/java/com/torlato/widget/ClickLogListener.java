/*
 * Click listener that logs the page position it was built with at error level, under the tag
 * BannerPager.
 */
package com.torlato.widget;

import android.util.Log;
import android.view.View;

final class ClickLogListener implements View.OnClickListener {
  private final BannerPagerAdapter adapter;
  private final int position;

  ClickLogListener(BannerPagerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    Log.e("BannerPager", "msg" + this.position);
  }
}
