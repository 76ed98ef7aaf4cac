/*
 * Supplies a wheel's items: their count, first and last index, item height, item and empty views
 * built with a reusable convertView, and data observers.
 */
package com.torlato.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter  {
    int getFirstIndex();
    int getItemsCount();
    View getItemView(int index, View convertView, ViewGroup parent);
    View getEmptyView(View convertView, ViewGroup parent);
    void registerObserver(DataSetObserver observer);
    void unregisterObserver(DataSetObserver observer);
    int getItemHeight();
    int getLastIndex();
}
