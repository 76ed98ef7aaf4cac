/*
 * Vertical stack of horizontally scrolling tab rows, one row per filter list, in which each row
 * keeps a single selected tab. selectedItems holds the chosen item of each row in row order.
 * addFilterRow seeds it with each row's first item, and it is updated in place by type when a tab
 * is tapped or when restoreSelection resets the rows. Each tap passes that same live list to the
 * FilterChangeListener, while restoreSelection notifies no one.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.model.FilmFilterItem;

import java.util.ArrayList;

/**
 * 影片分类的筛选条件
 */
public class FilmFilterBar extends LinearLayout implements View.OnClickListener {

    private Context context;
    private FilterChangeListener listener;
    private ArrayList<FilmFilterItem> selectedItems = new ArrayList<FilmFilterItem>();

    public FilmFilterBar(Context context) {
        this(context, null);
    }

    public FilmFilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    private void selectTab(ViewGroup parentView, TextView child) {
        int count = parentView.getChildCount();
        for (int i = 0; i < count; i++) {
            parentView.getChildAt(i).setSelected(false);
        }
        child.setSelected(true);
    }

    /**
     * Puts the new item in the slot of the first selected item with the same type, which keeps row
     * order; this relies on each row having a distinct type.
     */
    private void replaceItem(FilmFilterItem item) {
        int position = 0;
        for (; position < selectedItems.size(); position++) {
            FilmFilterItem sel = selectedItems.get(position);
            if (sel.type.equals(item.type)) {
                break;
            }
        }
        selectedItems.remove(position);
        selectedItems.add(position, item);
    }

    private void addFilterRow(ArrayList<FilmFilterItem> data) {
        if (data != null && data.size() > 0) {
            View group = LayoutInflater.from(context).inflate(R.layout.view_filter_tab, this, false);
            LinearLayout tabs = (LinearLayout) group.findViewById(R.id.tabs);
            for (int i = 0; i < data.size(); i++) {
                FilmFilterItem item = data.get(i);
                TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.filter_tab, this, false);
                tab.setText(item.name);
                tab.setTag(item);
                // The first tab of each row starts selected and its item is recorded, so
                // selectedItems gains one entry for each non-empty row.
                if (i == 0) {
                    tab.setSelected(true);
                    selectedItems.add(item);
                }
                tab.setOnClickListener(this);
                tabs.addView(tab);
            }
            addView(group);
        }
    }

    public void restoreSelection() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child is expected to be an inflated view_filter_tab root: a
            // HorizontalScrollView whose first child is the row of tabs.
            HorizontalScrollView scrollLayout = (HorizontalScrollView) getChildAt(i);
            LinearLayout tabs = (LinearLayout) scrollLayout.getChildAt(0);
            TextView first = (TextView) tabs.getChildAt(0);

            selectTab(tabs, first);
            replaceItem((FilmFilterItem) first.getTag());
            // Each row is also scrolled back to its start.
            scrollLayout.scrollTo(0, 0);
        }
    }

    public void setFilters(ArrayList<ArrayList<FilmFilterItem>> filters) {
        if (filters != null && filters.size() > 0) {
            // Rows are appended without removing earlier ones, so a second call adds a second set
            // of rows and selections.
            for (ArrayList<FilmFilterItem> filter : filters) {
                addFilterRow(filter);
            }
        }
    }

    @Override
    public void onClick(View view) {
        FilmFilterItem item = (FilmFilterItem) view.getTag();
        if (item != null) {
            selectTab((ViewGroup) view.getParent(), (TextView) view);
            replaceItem(item);
        }
        if (listener != null) {
            listener.onFilterChanged(selectedItems);
        }
    }

    public void setOnSearchListener(FilterChangeListener listener) {
        this.listener = listener;
    }
}
