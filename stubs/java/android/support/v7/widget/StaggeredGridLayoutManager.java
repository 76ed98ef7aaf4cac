/*
 * Stand-in for the Android support library class
 * android.support.v7.widget.StaggeredGridLayoutManager (recyclerview-v7 is not served on Maven
 * Central in the version the app needs). Places the RecyclerView's items in spanCount equal
 * columns (rows when HORIZONTAL), each item at the end of the shortest one; an item whose
 * LayoutParams are full-span goes below all columns, across them.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int spanCount;
    private final int orientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return orientation == HORIZONTAL
                ? new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    void layoutItems(int width, int height) {
        beginPlacing();
        int crossStart = crossStart();
        int crossSize = crossSize(width, height);
        int[] ends = new int[spanCount];
        Arrays.fill(ends, mainStart());
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            LayoutParams lp = (LayoutParams) holder.itemView.getLayoutParams();
            lp.placedFullSpan = lp.fullSpan;
            if (lp.fullSpan) {
                int start = Arrays.stream(ends).max().getAsInt();
                int end = placeChild(holder.itemView, crossStart, crossSize, start);
                Arrays.fill(ends, end);
            } else {
                int span = 0;
                for (int i = 1; i < spanCount; i++) {
                    if (ends[i] < ends[span]) {
                        span = i;
                    }
                }
                int slotStart = spanBorder(crossStart, crossSize, spanCount, span);
                int slotEnd = spanBorder(crossStart, crossSize, spanCount, span + 1);
                ends[span] = placeChild(holder.itemView, slotStart, slotEnd - slotStart, ends[span]);
            }
        }
        endPlacing(Arrays.stream(ends).max().getAsInt());
    }

    /** A full-span setting changed after the last placement, e.g. in onViewAttachedToWindow. */
    @Override
    boolean needsRelayout() {
        if (recyclerView == null) {
            return false;
        }
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            LayoutParams lp = (LayoutParams) holder.itemView.getLayoutParams();
            if (lp.fullSpan != lp.placedFullSpan) {
                return true;
            }
        }
        return false;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        boolean fullSpan;
        boolean placedFullSpan;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
