package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
     * True only when the layout params are StaggeredGridLayoutManager's, so other layout managers are left alone.
     */
    private boolean isFullSpanItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }

        return false;
    }

    // after the base callback, header and footer holders get a full-width span
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The base callback runs first; spanning is applied afterwards for header and footer only.
        super.onViewAttachedToWindow(holder);

        if (isFullSpanItem(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {

        // Only header and footer positions are widened; item rows keep their normal span.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }

    }


}
