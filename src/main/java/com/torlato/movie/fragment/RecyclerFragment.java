/*
 * Base for list fragments that take item clicks. When the view is destroyed, it releases any
 * PagingRecyclerView it holds and drops the reference.
 */
package com.torlato.movie.fragment;

import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.RecyclerViewAdapter;

/**
 * fragment显示recylerview
 */
public abstract class RecyclerFragment extends ActionBarFragment implements RecyclerViewAdapter.OnItemClickListener {

    private PagingRecyclerView recyclerView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView = null;
        }
    }
}
