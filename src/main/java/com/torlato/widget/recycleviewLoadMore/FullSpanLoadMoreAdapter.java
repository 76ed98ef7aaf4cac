package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.dh;
import android.support.v7.widget.dw;
import android.view.ViewGroup;

import java.util.List;

/** 针对StaggeredGridLayoutManager的改版：
 * 列头和列尾占满整行
 *
 */
public abstract class FullSpanLoadMoreAdapter<T extends Typed> extends BaseLoadMoreAdapter<T> {


    public FullSpanLoadMoreAdapter(List<T> mOriNotes) {
        super(mOriNotes);
    }

    /**
     * True only when the layout params are of type dw, so other layout managers are left alone.
     */
    private boolean isFullSpanItem(dh holder) {
        ViewGroup.LayoutParams layoutParams = holder.a.getLayoutParams();

        if (layoutParams != null && layoutParams instanceof dw) {
            return true;
        }

        return false;
    }

    // after the base callback, header and footer holders get a full-width span
    @Override
    public void c(dh holder) {
        // The base callback runs first; spanning is applied afterwards for header and footer only.
        super.c(holder);

        if (isFullSpanItem(holder)) {
            applyFullSpan(holder, holder.d());
        }
    }

    protected void applyFullSpan(dh holder, int position) {

        // Only header and footer positions are widened; item rows keep their normal span.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ((dw) holder.a.getLayoutParams()).a(true);
        }

    }


}
