/*
 * Supplies banner ImageViews to a ViewPager, one page per FocusModel. Each page is one screen wide
 * and loads its picture URL resized for the screen width at a 1.85 ratio, with a loading
 * placeholder. In loop mode the pager sees Integer.MAX_VALUE pages and maps each position onto the
 * list by modulo; otherwise the page count is the list size. The last listener set on each page is
 * a FocusItemClickListener, which reads this adapter's fields when the page is tapped.
 */
package com.torlato.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlato.R;
import com.torlato.model.BigMovieBean.FocusModel;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;
import image.loader.core.ImageLoader;

import java.util.List;

class BannerPagerAdapter extends PagerAdapter {

  /**
   * Used to build the page views, and read by FocusItemClickListener to start activities.
   */
  Context context;

  /**
   * FocusItemClickListener also reads this list when a page is tapped. It must stay non-empty
   * while loop is true, because position % 0 throws ArithmeticException.
   */
  List<FocusModel> items =null;
  boolean loop;

  public  BannerPagerAdapter(Context context, List<FocusModel> items, boolean loop) {
    this.context = context;
    this.loop = loop;
    this.items = items;

  }



  /**
   * Falls back to PagerAdapter's default, POSITION_UNCHANGED, so notifyDataSetChanged leaves
   * existing pages in place.
   */
  @Override
  public int getItemPosition(Object object) {
    return super.getItemPosition(object);
  }

  @Override
  public Object instantiateItem(View container, int position) {
    ImageView simg = new ImageView(context);
    simg.setLayoutParams(new ViewGroup.LayoutParams((int)DisplayUtils.getScreenWidth(context), DisplayUtils.getRatioHeight(context,1.85F)));
    simg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if(loop){
      // Example: with 3 items, page 7 shows item 7 % 3 = 1.
      String img = items.get(position % items.size()).getPicUrl();
      ImageLoader.getInstance().display(simg, ImageUrlUtils.resizeImageUrl(img,
          DisplayUtils.getScreenWidth(context), 1.85F) , null, R.drawable.bg_default_loading,
          simg.getWidth(), simg.getHeight());


      // An exception from addView is only printed, and the page is still returned.
      try {
        ((ViewPager)container).addView(simg);
      } catch(Exception e){
        e.printStackTrace();
      }


    }else{
      // Outside loop mode the position is used directly as the list index, and the view is
      // inserted at that child index.
      String img = items.get(position).getPicUrl();
      ImageLoader.getInstance().display(simg, ImageUrlUtils.resizeImageUrl(img,
          DisplayUtils.getScreenWidth(context), 1.85F) , null, R.drawable.bg_default_loading,
          simg.getWidth(), simg.getHeight());
      ((ViewPager)container).addView(simg, position);
    }
    simg.setOnClickListener(new ClickLogListener(this, position));
    simg.setOnClickListener(new FocusItemClickListener(this, position));
    // The ImageView itself is the page key, and isViewFromObject compares it by identity.
    return simg;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    // Builds a new ImageView, then removes the page that was passed in.
    ImageView simg = new ImageView(context);
    simg.setLayoutParams(new ViewGroup.LayoutParams((int)DisplayUtils.getScreenWidth(context), DisplayUtils.getRatioHeight(context,1.85F)));
    simg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if(loop){
      String img = items.get(position % items.size()).getPicUrl();
      ImageLoader.getInstance().display(simg, ImageUrlUtils.resizeImageUrl(img,
           DisplayUtils.getScreenWidth(context), 1.85F), null, R.drawable.bg_default_loading,
           simg.getWidth(), simg.getHeight());

    }else{
      String img = items.get(position).getPicUrl();
      ImageLoader.getInstance().display(simg, ImageUrlUtils.resizeImageUrl(img,
          DisplayUtils.getScreenWidth(context), 1.85F), null, R.drawable.bg_default_loading,
          simg.getWidth(), simg.getHeight());
    }
    ((ViewPager)container).removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view==object;
  }

  // 循环模式下页数取最大值，位置按列表长度取模
  @Override
  public int getCount() {
    if(loop) {
      return Integer.MAX_VALUE;
    }else{
      // Outside loop mode every item is shown once.
      return  items.size();
    }
  }


}
