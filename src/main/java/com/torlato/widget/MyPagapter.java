/*
 * Feeds a ViewPager with one full-width ImageView per focus entry, loads each entry's picture
 * through FinalBitmap, and starts a detail or player screen when a page is tapped. With isContinue
 * set, getCount reports Integer.MAX_VALUE and every position is folded back onto the list with
 * position % size, so the pager keeps scrolling past the end. Otherwise positions map one to one
 * onto the list. instantiateItem builds and adds the page view and returns that same view as the
 * page key; isViewFromObject compares keys by identity and destroyItem removes the view.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlato.model.BigMovieBean;
import com.torlato.movie.R;
import com.torlato.movie.activity.ActivityDetailActivity;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.play.ShortMovieDetailPlayActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.TorlatoPicUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

class MyPagapter extends PagerAdapter {
    private Context context;
    private boolean isContinue;
    /**
     * Read on every page build and every tap; the constructor stores the passed reference, so
     * later changes to that list show up on pages built afterwards.
     */
    private List<BigMovieBean.FocusModel> mViewLists = null;

    public MyPagapter(Context context, List<BigMovieBean.FocusModel> viewlists, boolean isContinue) {
        super();
        this.context = context;
        this.isContinue = isContinue;
        this.mViewLists = viewlists;

    }

    @Override
    public int getCount() {
        if (isContinue) {
            // In continuous mode the page count is near-endless and positions are wrapped, so with
            // 3 entries position 7 shows entry 7 % 3 = 1. The list must then hold at least one
            // entry, since % 0 throws ArithmeticException.
            return Integer.MAX_VALUE;
        } else {
            // One page per list entry; an empty list gives no pages.
            return mViewLists.size();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Page keys are the ImageViews returned by instantiateItem, so a view belongs to a key
        // only when both are the same object.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // This builds and loads a fresh ImageView that is not used for removal; removeView is
        // handed the passed object, so the shown page is detached by this call.
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(context)), (int) (DisplayUtils.getRatioHeight(context, 1.85f))));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (isContinue) {
            String imgUrl = mViewLists.get(position % mViewLists.size()).getPicUrl();
            FinalBitmap.getInstance().display(image, TorlatoPicUtils.dealPic(imgUrl, DisplayUtils.getScreenWidth(context), 1.85f), null,
                R.drawable.item_default_imgbg, image.getWidth(), image.getHeight());


        } else {
            String imgUrl = mViewLists.get(position).getPicUrl();
            FinalBitmap.getInstance().display(image, TorlatoPicUtils.dealPic(imgUrl, DisplayUtils.getScreenWidth(context), 1.85f), null,
                R.drawable.item_default_imgbg, image.getWidth(), image.getHeight());

        }
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ImageView image = new ImageView(context);
        // Width is the screen width, and height comes from DisplayUtils.getRatioHeight with 1.85,
        // the same factor handed to dealPic for the picture URL.
        image.setLayoutParams(new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(context)), (int) (DisplayUtils.getRatioHeight(context, 1.85f))));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (isContinue) {
            String imgUrl = mViewLists.get(position % mViewLists.size()).getPicUrl();
            // image.getWidth() and getHeight() are still 0 here, because the new view has not been
            // laid out yet.
            FinalBitmap.getInstance().display(image, TorlatoPicUtils.dealPic(imgUrl, DisplayUtils.getScreenWidth(context), 1.85f), null,
                R.drawable.item_default_imgbg, image.getWidth(), image.getHeight());
            // The view is appended without a child index; if addView throws, the catch only logs
            // it so the page is still returned.
            try {
                ((ViewPager) container).addView(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-continuous mode indexes the list directly, so position must be below
            // mViewLists.size(); unlike the continuous branch, an addView failure here is not
            // caught.
            String imgUrl = mViewLists.get(position).getPicUrl();
            FinalBitmap.getInstance().display(image, TorlatoPicUtils.dealPic(imgUrl, DisplayUtils.getScreenWidth(context), 1.85f), null,
                R.drawable.item_default_imgbg, image.getWidth(), image.getHeight());
            ((ViewPager) container).addView(image);
        }

        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Log.e("devuser", "msg" + position);

            }
        });
        // position is captured when the page is built, and the entry's render value picks the
        // screen. h5_page opens ActivityDetailActivity with the entry's play URL, while play_video
        // opens MovieDetailPlayActivity and play_short opens ShortMovieDetailPlayActivity, both
        // with the entry id under "id". Any other value, null included, starts nothing, because
        // equals is called on the literal.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                if (isContinue) {
                    if ("h5_page".equals(mViewLists.get(position % mViewLists.size()).getRender())) {
                        intent.setClass(context, ActivityDetailActivity.class);
                        intent.putExtra(ActivityDetailActivity.EXTRA_DETAIL_URL, mViewLists.get(position % mViewLists.size()).getPlayUrl());
                        intent.putExtra(ActivityDetailActivity.EXTRA_TYPE, ActivityDetailActivity.VALUE_FOUSE);
                        context.startActivity(intent);
                    } else if ("play_video".equals(mViewLists.get(position % mViewLists.size()).getRender())) {
                        intent.setClass(context, MovieDetailPlayActivity.class);
                        intent.putExtra("id", mViewLists.get(position % mViewLists.size()).getId());
                        context.startActivity(intent);
                    } else if ("play_short".equals(mViewLists.get(position % mViewLists.size()).getRender())) {
                        intent.setClass(context, ShortMovieDetailPlayActivity.class);
                        intent.putExtra("id", mViewLists.get(position % mViewLists.size()).getId());
                        context.startActivity(intent);
                    }
                } else {
                    // position is below the list size in this mode, so the modulo in the two
                    // branches below yields position itself; for example, position 2 of 5 gives 2
                    // % 5 = 2.
                    if ("h5_page".equals(mViewLists.get(position).getRender())) {
                        intent.setClass(context, ActivityDetailActivity.class);
                        intent.putExtra(ActivityDetailActivity.EXTRA_DETAIL_URL, mViewLists.get(position).getPlayUrl());
                        intent.putExtra(ActivityDetailActivity.EXTRA_TYPE, ActivityDetailActivity.VALUE_FOUSE);
                        context.startActivity(intent);
                    } else if ("play_video".equals(mViewLists.get(position % mViewLists.size()).getRender())) {
                        intent.setClass(context, MovieDetailPlayActivity.class);
                        intent.putExtra("id", mViewLists.get(position % mViewLists.size()).getId());
                        context.startActivity(intent);
                    } else if ("play_short".equals(mViewLists.get(position % mViewLists.size()).getRender())) {
                        intent.setClass(context, ShortMovieDetailPlayActivity.class);
                        intent.putExtra("id", mViewLists.get(position % mViewLists.size()).getId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The returned view becomes the page key checked by isViewFromObject and later passed to
        // destroyItem as object.
        return image;

    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default answer is POSITION_UNCHANGED, so notifyDataSetChanged leaves
        // existing pages in place instead of rebuilding them.
        return super.getItemPosition(object);
    }

}
