/*
 * Base for list pages that open their children through a parent page. onCreateView builds a
 * vertical paging RecyclerView and asks the subclass for its adapter. Item clicks record a
 * position to scroll back to later, and child pages are shown through a parent fragment found by a
 * tag in the arguments. The recycler view is released along with the view, and the parent
 * reference is dropped on detach.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.utils.LogUtils;
import com.torlato.movie.R;
import com.torlato.movie.ui.view.LinearItemDecoration;
import com.torlato.movie.ui.view.PagingRecyclerView;
import com.torlato.movie.ui.view.PagingRecyclerViewAdapter;
import com.torlato.movie.ui.view.RecyclerViewAdapter;

public abstract class BasePageFragment extends BaseFragment implements RecyclerViewAdapter.OnItemClickListener {
    private PagingRecyclerView recyclerView;
    private PagingRecyclerViewAdapter adapter;
    /**
     * -1 means no scroll is pending.
     */
    private int pendingPosition = -1;
    private BaseViewFragment parentFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.recycler_view_fragment_layout,container,false);
        PagingRecyclerView recyclerView = (PagingRecyclerView) fragmentLayout.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearItemDecoration(getResources().getColor(R.color.nav_view_pager_bg),true));
        this.recyclerView = recyclerView;
        // The returned adapter is kept only so scrollToPendingPosition can scroll it.
        adapter = createAdapter(recyclerView);
        return fragmentLayout;
    }

    protected abstract PagingRecyclerViewAdapter createAdapter(PagingRecyclerView recyclerView);


    protected void onPageLeave(){

    }

    /**
     * True only when the user-visible hint is set and the fragment is not hidden by a fragment
     * transaction.
     */
    protected boolean isPageShown(){
        return getUserVisibleHint() && !isHidden();
    }

    protected boolean isViewReady(){
        return getView() != null;
    }

    /**
     * Only records the position; the scroll happens later, when scrollToPendingPosition runs.
     */
    @Override
    public void onItemClick(int position) {
        pendingPosition = position;
    }

    protected void scrollToPendingPosition(){
        // Consumes the position once: after onItemClick(5), the first call scrolls to 5 and resets
        // to -1, so a second call does nothing.
        if(adapter!=null&&pendingPosition!=-1){
            adapter.scrollTo(pendingPosition);
            pendingPosition = -1;
        }
    }

    public void showChildFragment(BaseViewFragment fragment, String tag){
        // The parent is resolved lazily and cached. The tag under key_parent_fragment_tag in the
        // arguments is looked up in this fragment's manager, and the result is kept only if it is
        // a BaseViewFragment.
        if(parentFragment==null){
            Bundle arguments = getArguments();
            if(arguments!=null){
                String referenceFragmentTag = arguments.getString("key_parent_fragment_tag");
                if(!TextUtils.isEmpty(referenceFragmentTag)){
                    Fragment parent = getFragmentManager().findFragmentByTag(referenceFragmentTag);
                    if(parent instanceof  BaseViewFragment){
                        parentFragment = (BaseViewFragment) parent;
                    }
                }
            }
        }
        if(parentFragment!=null){
            super.showFragment(this.parentFragment,fragment,tag);
        }else{
            // Without a resolvable parent the child is not shown, and only a debug log is written.
            LogUtils.d("Parent Fragment没有设置，请查看");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(recyclerView!=null){
            recyclerView.release();
            recyclerView = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the cached parent makes the next showChildFragment after a reattach look it up
        // again.
        this.parentFragment = null;
    }
}
