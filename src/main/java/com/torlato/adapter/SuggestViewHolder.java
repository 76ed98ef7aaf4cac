/*
 * Wraps a SuggestVideoItemWidget row. The given view must be that widget, since the constructor
 * casts it and keeps it as videoView.
 */
package com.torlato.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlato.widget.SuggestVideoItemWidget;

public class SuggestViewHolder extends RecyclerView.ViewHolder {

    public SuggestVideoItemWidget videoView;

    public SuggestViewHolder(View view) {
        super(view);
        videoView = (SuggestVideoItemWidget) view;
    }
}
