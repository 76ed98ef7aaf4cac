/*
 * Banner that shows focus items in a ViewPager, advances one page every five seconds and marks the
 * current page in a row of dot indicators. A Runnable and a Handler form the timer loop: the
 * runnable queues a delayed message, and handling that message moves to the next page, clears the
 * queue and reposts the runnable. Touching the pager stops the loop, and lifting the finger
 * restarts it; resume and pause let the host do the same. Dots and the page-change listener are
 * created only for two or more items, and pager positions are reduced modulo the item count.
 */
package com.torlato.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlato.application.XKApplication;
import com.torlato.model.BigMovieBean;
import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class BigMoviePagerWidget extends RelativeLayout {
    private List<BigMovieBean.FocusModel> focusList = new ArrayList<BigMovieBean.FocusModel>();
    private DecoratorViewPager vp;
    private MyPagapter myPagapter;
    private LinearLayout group;
    public boolean isContinue = true;
    private ImageView imageView;
    private ImageView[] imageViews;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int MSG_DELAY = 5000;
    private int currentItem = 0;

    /**
     * 自动轮播效果
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Only queues the message; the page actually changes in the handler once MSG_DELAY has
            // passed.
            handler.sendEmptyMessageDelayed(0, MSG_DELAY);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            vp.setCurrentItem(vp.getCurrentItem() + 1);
            // Clearing every queued message and callback before reposting collapses extra cycles
            // from repeated resume or touch-up calls into one pending advance.
            handler.removeCallbacksAndMessages(null);
            handler.post(runnable);
        }
    };

    public BigMoviePagerWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public BigMoviePagerWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }
    public BigMoviePagerWidget(Context context,List<BigMovieBean.FocusModel> focusList) {
        super(context);
        this.focusList=focusList;
        init();
    }
    protected void init() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.bigmovie_pager_ly,
                this);

        vp = (DecoratorViewPager) headerView.findViewById(R.id.movie_vp);
        group = (LinearLayout) headerView.findViewById(R.id.pager_viewGroup);
        // focusList must be set before init; the AttributeSet constructors leave it as an empty
        // list.
        isContinue = focusList.size() >= 2;
        // With fewer than two items no listener is set, so onPageSelected never reaches the dot
        // array, which is never built in that case.
        if (isContinue) {
            vp.setOnPageChangeListener(new MyPagerChangeListener());
        }
        vp.setCurrentItem(currentItem);
        initPicsData(focusList);
        vp.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Restarting on release means the next advance comes a full delay after
                        // the finger lifts.
                        handler.post(runnable);
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
        resume();
    }
    public void resume(){
        // Each call starts another cycle; duplicates collapse after the next advance.
        handler.post(runnable);
    }
    public void pause(){
        handler.removeCallbacksAndMessages(null);
    }
    private void initPicsData(List<BigMovieBean.FocusModel> mList) {
        // Each dot is 7dp square with 4dp side margins; the first gets indicator_unfocus, the same
        // drawable onPageSelected gives the current page.
        if (mList != null && mList.size() > 1) {
            imageViews = new ImageView[mList.size()];
            for (int i = 0; i < mList.size(); i++) {
                imageView = new ImageView(getContext());
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DisplayUtils.dip2px(XKApplication.getAppContext(), 7), DisplayUtils.dip2px(XKApplication.getAppContext(),7));
                ll.setMargins(DisplayUtils.dip2px(XKApplication.getAppContext(), 4), 0,
                        DisplayUtils.dip2px(XKApplication.getAppContext(), 4), 0);
                imageView.setLayoutParams(ll);
                imageViews[i] = imageView;
                if (i == 0) {
                    imageViews[i].setBackgroundResource(R.drawable.indicator_unfocus);

                } else {
                    imageViews[i].setBackgroundResource(R.drawable.indicator_focus);
                }
                group.addView(imageViews[i]);
            }
        }
        // The adapter gets the whole list and isContinue whether or not dots were built.
        myPagapter = new MyPagapter(getContext(), focusList, isContinue);
        vp.setAdapter(myPagapter);
    }
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            for (int j = 0; j < imageViews.length; j++) {
                // position % size maps the pager position to an item: with 3 items, position 7
                // gives dot 1, which gets indicator_unfocus while every other dot gets
                // indicator_focus.
                imageViews[position % focusList.size()].setBackgroundResource(R.drawable.indicator_unfocus);

                if ((position % focusList.size()) != j) {
                    imageViews[j].setBackgroundResource(R.drawable.indicator_focus);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
