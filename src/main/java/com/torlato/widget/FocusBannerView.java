/*
 * Shows a paging banner over the given focus items with a row of dot indicators and advances one
 * page every five seconds while idle. A self-reposting runnable and a handler form the auto-scroll
 * loop: the runnable queues a delayed message, and the handler advances the pager and posts the
 * runnable again. Touching the pager pauses the loop and lifting the finger restarts it;
 * startAutoScroll and stopAutoScroll let the host control it as well.
 */
package com.torlato.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlato.R;
import com.torlato.application.XKApplication;
import com.torlato.model.BigMovieBean;
import com.torlato.utils.DisplayUtils;

import java.util.List;

public class FocusBannerView extends RelativeLayout {
    List<BigMovieBean.FocusModel> focusModels;
    DecoratorViewPager viewPager;
    private LinearLayout dotsContainer;
    /**
     * Stays null when there is at most one item, since initDots then creates no dots.
     */
    ImageView[] dots;
    private BannerPagerAdapter adapter;
    private ImageView dotView;

    /**
     * Set in initView to true only for two or more items; it decides whether the page listener
     * that updates the dots is attached.
     */
    public boolean autoPlayEnabled = true;
    int intervalMillis = 5 * 1000;
    private int initialPosition = 0;

    Runnable autoScrollRunnable = new Runnable() {

        @Override
        public void run() {
            autoScrollHandler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    };

    /**
     * Built with the constructing thread's looper, so the view must be created on the main thread
     * for setCurrentItem to run there.
     */
    Handler autoScrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // 下次循环之前去掉runnable
            autoScrollHandler.removeCallbacksAndMessages(null);
            autoScrollHandler.post(autoScrollRunnable);
        }

    };

    /**
     * focusModels must not be null, because initView reads its size.
     */
    public FocusBannerView(Context context, List<BigMovieBean.FocusModel> focusModels) {
        super(context);
        this.focusModels = focusModels;
        initView();
    }

    /**
     * Builds one 7dp dot with 4dp side margins per item, with the first one selected, only when
     * there are two or more items; the adapter is set afterwards in every case.
     */
    private void initDots(List<BigMovieBean.FocusModel> list) {
        if (list != null && list.size() > 1) {
            dots = new ImageView[list.size()];

            // 循环取得小点图片
            for (int i = 0; i < list.size(); i++) {
                dotView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils
                        .dip2px(XKApplication.getAppContext(), 7f), DisplayUtils
                        .dip2px(XKApplication.getAppContext(), 7f));
                params.setMargins(DisplayUtils.dip2px(XKApplication.getAppContext(), 4f), 0, DisplayUtils.dip2px(XKApplication.getAppContext(), 4f), 0);
                dotView.setLayoutParams(params);
                dots[i] = dotView;
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.white_dots_selected);
                } else {
                    dots[i].setBackgroundResource(R.drawable.white_dots_unselected);
                }
                dotsContainer.addView(dots[i]);
            }
        }


        adapter = new BannerPagerAdapter(getContext(), focusModels, autoPlayEnabled);
        viewPager.setAdapter(adapter);
    }


    protected void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_hero_banner, this);
        viewPager = (DecoratorViewPager) root
                .findViewById(R.id.view_hero_banner_viewpager);
        dotsContainer = (LinearLayout) root
                .findViewById(R.id.view_hero_banner_dotscontainer);

        // The page listener indexes into dots, so it is attached only when dots exist.
        this.autoPlayEnabled = focusModels.size() >= 2;
        if (autoPlayEnabled) {
            viewPager.setOnPageChangeListener(new FocusPageChangeListener(this));
        }
        viewPager.setCurrentItem(initialPosition);

        initDots(focusModels);

        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下时停止自动滚动
                    case MotionEvent.ACTION_DOWN:
                        autoScrollHandler.removeCallbacksAndMessages(null);
                        break;
                    // 移动时停止自动滚动
                    case MotionEvent.ACTION_MOVE:
                        autoScrollHandler.removeCallbacksAndMessages(null);
                        break;
                    // 抬起时设定一个新的计时
                    case MotionEvent.ACTION_UP:
                        autoScrollHandler.post(autoScrollRunnable);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch to the pager so swipes still work. A cancelled
                // gesture matches no case and leaves scrolling paused.
                return false;
            }
        });

        // Starts the loop whatever the item count.
        startAutoScroll();

    }

    public void startAutoScroll() {
        autoScrollHandler.post(autoScrollRunnable);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeCallbacksAndMessages(null);
    }
}
