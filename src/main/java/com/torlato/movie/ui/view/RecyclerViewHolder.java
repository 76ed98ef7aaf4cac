/*
 * Wraps one row view, caching child views by id and offering setters that put text into a TextView
 * or load an image URL into an ImageView through ImageLoader.
 */
package com.torlato.movie.ui.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.movie.R;
import com.torlato.movie.tools.ImageLoader;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. A stored null reads the same as a missing entry, so an id not found in the
     * row is searched again on each call.
     */
    private SparseArray<View> viewCache;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>();
    }

    public <T extends View> T findView(int resId) {
        View v = viewCache.get(resId);
        if (v == null) {
            v = itemView.findViewById(resId);
            viewCache.put(resId, v);
        }
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
        // caller assigns the result.
        return (T) v;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void setTextRes(int viewId, int strId) {
        TextView textView = findView(viewId);
        textView.setText(strId);
    }

    public void setImageWithPlaceholder(int viewId, String url, int placeHolder) {
        ImageLoader.loadImage(this.<ImageView>findView(viewId), url, placeHolder);
    }

    /**
     * 使用icon_man作为占位图
     */
    public void setImage(int viewId, String url) {
        setImageWithPlaceholderCached(viewId, url, R.drawable.icon_man);
    }

    public void setImageWithPlaceholderCached(int viewId, String url, int placeHolder) {
        ImageLoader.loadCachedImage(this.<ImageView>findView(viewId), url, placeHolder);
    }
}
