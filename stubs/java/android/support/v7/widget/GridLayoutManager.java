/*
 * Stand-in for the Android support library class android.support.v7.widget.GridLayoutManager
 * (recyclerview-v7 is not served on Maven Central in the version the app needs). Places the
 * RecyclerView's items in rows of spanCount equal spans (columns of them when HORIZONTAL); an item
 * takes the number of spans its SpanSizeLookup gives (one without it) and starts a new row when the current one has
 * too few left.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount;
    private SpanSizeLookup spanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return canScrollHorizontally()
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    void layoutItems(int width, int height) {
        beginPlacing();
        int crossStart = crossStart();
        int crossSize = crossSize(width, height);
        int rowStart = mainStart();
        int rowEnd = rowStart;
        int spanIndex = 0;
        for (RecyclerView.ViewHolder holder : recyclerView.holders) {
            int wanted = spanSizeLookup != null ? spanSizeLookup.getSpanSize(holder.getLayoutPosition()) : 1;
            int size = Math.max(1, Math.min(spanCount, wanted));
            if (spanIndex + size > spanCount) {
                rowStart = rowEnd;
                spanIndex = 0;
            }
            int slotStart = spanBorder(crossStart, crossSize, spanCount, spanIndex);
            int slotEnd = spanBorder(crossStart, crossSize, spanCount, spanIndex + size);
            rowEnd = Math.max(rowEnd, placeChild(holder.itemView, slotStart, slotEnd - slotStart, rowStart));
            spanIndex += size;
        }
        endPlacing(rowEnd);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
