/*
 * Shows one text tab per page of a ViewPager and keeps the tabs in step with it. setViewPager
 * registers this bar as the page-change listener and builds the tabs from the adapter's titles. A
 * tap on a tab moves the pager to the position stored in that tab's tag. Pager callbacks then
 * rescale and recolor the tabs: the selected one at full scale and in the selected color, the
 * others at unselectedScale, with the two tabs involved in a swipe interpolated between the two
 * scales.
 */
package com.torlato.movie.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.movie.R;

public class CustomTabBar extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    /**
     * Scale of every unselected tab; the selected tab is drawn at 1, and scroll interpolation runs
     * between this value and 1.
     */
    private float unselectedScale = 0.8421F;

    public CustomTabBar(Context context) {
        super(context);
    }

    public CustomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The pager must already have an adapter, because buildTabs reads its count and titles
     * straight away.
     */
    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        this.viewPager = viewPager;
        buildTabs();
    }

    private void buildTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        int currentPage = viewPager.getCurrentItem();

        int pages = adapter.getCount();
        int padding = (int) getResources().getDimension(R.dimen.mine_actionbar_padding);
        for (int i = 0; i < pages; i++) {
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            textView.setPadding(padding, 0, padding, 0);
            textView.setLayoutParams(params);
            textView.setText(adapter.getPageTitle(i));
            textView.setOnClickListener(this);
            // The page index is kept as the tag so onClick can map the tapped view back to its
            // page.
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setLines(1);
            textView.setTextSize(19);

            if (i == currentPage) {
                textView.setScaleX(1);
                textView.setScaleY(1);
                textView.setTextColor(getResources().getColor(R.color.nav_title_selected_color));
            } else {
                textView.setScaleX(unselectedScale);
                textView.setScaleY(unselectedScale);
                textView.setTextColor(getResources().getColor(R.color.nav_title_color));
            }
            addView(textView);
        }

    }

    @Override
    public void onClick(View v) {
        if (viewPager != null) {
            Object tag = v.getTag();
            if (tag != null) {
                int position = (Integer) tag;
                viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // An offset of 0 means the pager rests exactly on page i, so nothing is interpolated and
        // the child at i + 1 is never touched.
        if (v <= 0) {
            return;
        }
        TextView current = (TextView) getChildAt(i);
        TextView next = (TextView) getChildAt(i + 1);

        // The current tab shrinks as the next one grows, so their scales mirror each other; at
        // offset 0.5 both get 0.8421 + 0.5 × 0.1579 = 0.92105.
        current.setScaleX(unselectedScale + (1 - v) * (1 - unselectedScale));
        current.setScaleY(unselectedScale + (1 - v) * (1 - unselectedScale));

        next.setScaleX(unselectedScale + (1 - unselectedScale) * v);
        next.setScaleY(unselectedScale + (1 - unselectedScale) * v);
    }

    @Override
    public void onPageSelected(int i) {
        // Resets every tab so that only the chosen one ends at full size and in the selected
        // color, which settles any scale left partway by onPageScrolled.
        int pages = getChildCount();
        for (int location = 0; location < pages; ++location) {
            TextView textView = (TextView) getChildAt(location);
            if (location == i) {
                textView.setScaleX(1);
                textView.setScaleY(1);
                textView.setTextColor(getResources().getColor(R.color.nav_title_selected_color));
            } else {
                textView.setScaleX(unselectedScale);
                textView.setScaleY(unselectedScale);
                textView.setTextColor(getResources().getColor(R.color.nav_title_color));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Works only after setViewPager has stored the pager; the tab highlight then follows through
     * onPageSelected.
     */
    public void setCurrentIndex(int index) {
        viewPager.setCurrentItem(index);
    }

    public void detachViewPager() {
        // Clearing the field makes later tab taps do nothing, because onClick checks for null.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager = null;
        }
    }
}
