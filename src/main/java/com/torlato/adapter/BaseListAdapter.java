/*
 * Keeps a list adapter's rows in a generic ArrayList and answers the count, item and id lookups
 * from it, so subclasses only supply getView. addItem, appendItems and replaceItems change the
 * list and then call notifyDataSetChanged so the attached list redraws. clear empties the list
 * without notifying.
 */
package com.torlato.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.torlato.application.XKApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>包名:</b><br>
 * com.torlato.adapter<br>
 * <b>类名:</b><br>
 * BaseListAdapter<br>
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

  protected ArrayList<T> items = null;

  protected BaseListAdapter() {
    items = new ArrayList<>();
  }

  public void addItem(T item, int position) {
    if (items != null && item != null) {
      // position must lie in 0..size, or ArrayList.add throws IndexOutOfBoundsException. A null
      // item is ignored.
      items.add(position, item);
      notifyDataSetChanged();
    }
  }

  public void appendItems(List<T> moreItems) {
    if (items != null && moreItems != null) {
      items.addAll(moreItems);
      notifyDataSetChanged();
    }
  }

  public void clear() {
    if (items != null) {
      items.clear();
    }
  }

  /**
   * Replace items
   *
   * @param newItems items will be replaced
   */
  public void replaceItems(List<T> newItems) {
    if (items != null && newItems != null) {
      items.clear();
      items.addAll(newItems);
      notifyDataSetChanged();
    }
  }

  protected Context getAppContext() {
    return XKApplication.getAppContext();
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public T getItem(int position) {
    // Out-of-range positions return null instead of throwing; e.g. with 3 items, positions -1 and
    // 3 both give null.
    return position < getCount() && position >= 0 ? items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    // The id is only the position, so after addItem at 0 every later row's id shifts by one.
    return position;
  }

}
