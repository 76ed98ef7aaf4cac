/*
 * Extends the list adapter base with a stored Context and an AbsListView field, and implements the
 * recycler-listener callback as a no-op.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

public abstract class BaseContextAdapter extends BaseListAdapter implements AbsListView.RecyclerListener {
    protected Context context = null;

    protected AbsListView listView = null;

    public BaseContextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

}
