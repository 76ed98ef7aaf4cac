package com.torlato.widget;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycler stores views and reuses if possible
 */
public class ViewRecycler {
    /**
     * Views removed from the container for indexes that map to an adapter item; handed back by
     * getCachedView.
     */
    private List<View> cachedViews;
    /**
     * Views removed for indexes outside the adapter range on a non-cyclic wheel; handed back by
     * getPendingView.
     */
    private List<View> pendingViews;

    private WheelView wheelView;//主列表

    public ViewRecycler(WheelView wheel) {
        wheelView = wheel;
    }

    /**
     * 从View List中取一个view出来
     */
    private View pollView(List<View> viewList) {
        View view = null;
        // Returns null when the list was never created or is empty, so callers must inflate a
        // fresh view.
        if (viewList != null && viewList.size()>0) {
            view = viewList.get(0);
            viewList.remove(0);
        }
        return view;
    }

    /**
     * 添加一个view到list
     */
    private List<View> addToList(View view, List<View> viewList) {
        if (viewList == null) {
            viewList = new LinkedList<>();
        }
        viewList.add(view);
        return viewList;
    }


     /**
     * @param topViewIndex 出现在屏高范围内的第一个view的index
     */
    public int recycleItems(LinearLayout viewContainer, int topViewIndex, ItemRange deleteViewAt){
        // i only advances when a child is kept, because removeViewAt shifts the remaining children
        // down into slot i.
        int i = 0;
        int e = topViewIndex;
        while( i < viewContainer.getChildCount() ) {
            // topViewIndex walks alongside the children, so the adapter index of child i stays
            // known while removing.
            if (deleteViewAt.contains(topViewIndex)) {
                i++;//remain view item in wheelView, just i++
            }else{
                //remove view item from wheelView
                cacheView(viewContainer.getChildAt(i), topViewIndex);
                viewContainer.removeViewAt(i);
                // Each removal at slot 0 moves the first visible index forward by one; for
                // example, dropping two leading children from index 5 returns 7.
                if (i == 0)// first item
                {
                    e++;
                }
            }
            topViewIndex++;
        }
        return e;
    }


    private void cacheView(View view, int index) {
        // cache the view
        int count = wheelView.getViewAdapter().getItemsCount();

        // On a cyclic wheel every index maps to an item, so nothing goes to the pending list
        // there.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // view for non-existing index
            pendingViews = addToList(view, pendingViews);
        } else {
            // put view to cache list
            while (index < 0) {
                // Adds count until the index is non-negative, e.g. -7 with count 5 becomes 3.
                index = count + index;
            }
            int modelIndex = index % count;
            cachedViews = addToList(view, cachedViews);
        }
    }

    /**
     * 取得缓存的view
     *
     * @return the cached view
     */
    public View getCachedView() {
        return pollView(cachedViews);
    }

    /**
     * 取得空缓存
     *
     * @return the cached view
     */
    public View getPendingView() {
        return pollView(pendingViews);
    }

    /**
     * Drops references only; views already in the container are untouched.
     */
    public void clear() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
        if (pendingViews != null) {
            pendingViews.clear();
        }
    }
}
