/*
 * Turns lifecycle and hide/show events into the pair of callbacks onPageShown and onPageHidden,
 * and keeps a fragment's hidden state across recreation. Resume and pause report only for visible
 * fragments, while onHiddenChanged covers hide and show transactions, so each visibility change is
 * reported once.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torlato.movie.ActivityCallback;

public abstract class BaseViewFragment extends BaseFragment {

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A hidden fragment was already reported hidden by onHiddenChanged, so resume and pause
        // skip it.
        if(!isHidden()){
            onPageShown();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(!isHidden()){
            onPageHidden();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            onPageHidden();
        }else{
            onPageShown();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fragment_hidden_status",isHidden());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            //重新恢复Fragment再被恢复时，关于 Fragment View 的操作
            boolean hidden = savedInstanceState.getBoolean("fragment_hidden_status",false);
            // A fragment that was hidden when its state was saved is hidden again by committing a
            // hide transaction on its manager.
            if(hidden){
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(this);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * The host must implement ActivityCallback or the cast throws. Subclasses that override this
     * should call super so the host keeps tracking the visible page.
     */
    protected void onPageShown(){
        ActivityCallback activityCallback = (ActivityCallback) getActivity();
        activityCallback.setCurrentFragment(this);
    }

    protected void onPageHidden(){
    }

    public boolean hasCustomBackAction(){
        return false;
    }

    public void pushFragment(BaseViewFragment toFragment,String tag){
        showFragment(this,toFragment,tag);
    }
}
