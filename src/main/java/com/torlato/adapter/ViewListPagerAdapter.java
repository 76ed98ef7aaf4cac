/*
 * Pages a fixed list of views in a ViewPager and keeps page state across removals. When the pager
 * drops a page that implements ViewStateHandler, its saved state goes into a SparseArray keyed by
 * the view's hashCode. When the page is instantiated again, that state is restored and then the
 * handler's state is cleared. The page object is the view itself, which isViewFromObject compares
 * by identity.
 */
package com.torlato.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.widget.ViewStateHandler;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
  /**
   * 数据源
   */
  protected List<View> views = null;

  private SparseArray<Parcelable> savedStates = new SparseArray<>();

  /**
   * 构造函数
   *
   * @param views 页面列表
   */
  public ViewListPagerAdapter(List<View> views) {
    this.views = views;
    // views must be non-null at construction, since its size is logged here.
    Log.d("mViewLists ", "mViewLists " + this.views.size());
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
    View view = views.get(position);
    container.addView(view, 0);
    if (view instanceof ViewStateHandler) {
      ViewStateHandler handler = (ViewStateHandler) view;
      // View does not override hashCode, so the key follows the view object rather than its
      // position.
      Parcelable parcelable = savedStates.get(view.hashCode());
      if (parcelable != null) {
        handler.restoreState(parcelable);
      }
      handler.clearState();
    }
    return view;
  }

  /**
   * 删除相应索引的View
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View downloadView = views.get(position);
    if (downloadView instanceof ViewStateHandler) {
      ViewStateHandler handler = (ViewStateHandler) downloadView;
      savedStates.put(downloadView.hashCode(), handler.saveState());
    }
    container.removeView(downloadView);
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
    return views == null ? 0 : views.size();
  }
}
