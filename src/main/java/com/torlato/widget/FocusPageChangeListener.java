package com.torlato.widget;

import android.support.v4.view.ViewPager;

import com.torlato.R;

public class FocusPageChangeListener implements ViewPager.OnPageChangeListener {
    final FocusBannerView banner;

    public FocusPageChangeListener(FocusBannerView banner) {
        this.banner = banner;
    }

    /**
     * This method will be invoked when a new page becomes selected.
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        // 改变小点状态
        for (int j = 0; j < banner.dots.length; j++) {
            banner.dots[position % this.banner.focusModels.size()]
                    .setBackgroundResource(R.drawable.white_dots_selected);
            if (position % this.banner.focusModels.size() != j) {
                this.banner.dots[j]
                        .setBackgroundResource(R.drawable.white_dots_unselected);
            }

        }
    }

    /**
     * This method will be invoked when the current page is scrolled.
     *
     * @param position             Position index of the first page currently being displayed.
     * @param positionOffset       Value indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called when the scroll state changes.
     *
     * @param state The new scroll state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
