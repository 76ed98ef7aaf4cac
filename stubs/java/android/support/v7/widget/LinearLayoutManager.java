/*
 * Stand-in for the Android support library class android.support.v7.widget.LinearLayoutManager
 * (recyclerview-v7 is not served on Maven Central in the version the app needs). Places the
 * RecyclerView's items one after the other, in a column (VERTICAL, the default) or a row
 * (HORIZONTAL), each filling the width (or height) across; the find*VisibleItemPosition methods
 * read what the RecyclerView shows.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != this.orientation) {
            this.orientation = orientation;
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    public int findFirstVisibleItemPosition() {
        return recyclerView != null ? recyclerView.findVisiblePosition(true) : RecyclerView.NO_POSITION;
    }

    public int findLastVisibleItemPosition() {
        return recyclerView != null ? recyclerView.findVisiblePosition(false) : RecyclerView.NO_POSITION;
    }

    @Override
    void layoutItems(int width, int height) {
        beginPlacing();
        int crossStart = crossStart();
        int crossSize = crossSize(width, height);
        int main = mainStart();
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            View child = holder.itemView;
            main = placeChild(child, crossStart, crossSize, main);
        }
        endPlacing(main);
    }
}
