/*
 * Pages a fixed list of views in a ViewPager. Each page is the view at that index: it is added to
 * the container when shown and removed when the pager drops it. The page object returned is the
 * view itself.
 */
package com.torlato.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SimpleViewPagerAdapter extends PagerAdapter {

  /**
   * 数据源
   */
  private List<View> views = null;

  /**
   * 构造函数
   *
   * @param views 页面列表
   */
  public SimpleViewPagerAdapter(List<View> views) {
    this.views = views;
  }

  /**
   * 将相应索引的View加入容器并返回
   *
   * @param container ViewPager
   * @param position  ViewPager索引
   * @return View
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(views.get(position), 0);

    return views.get(position);
  }

  /**
   * 删除相应索引的View
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(views.get(position));
  }

  /**
   * 判断View是否属于Object,一般return(View == Object);
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    return (view == object);
  }

  /**
   * 获取ViewPager分页数量
   */
  @Override
  public int getCount() {
    // A null list gives zero pages instead of failing.
    return views == null ? 0 : views.size();
  }
}
