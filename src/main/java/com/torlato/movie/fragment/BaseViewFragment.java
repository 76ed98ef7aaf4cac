package com.torlato.movie.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torlato.movie.ActivityCallback;

public abstract class BaseViewFragment extends BaseFragment {

    @Override
    public final void d() {
        super.d();
    }

    @Override
    public final void v() {
        super.v();
        if(!isHidden()){
            onPageShown();
        }
    }

    @Override
    public final void w() {
        super.w();
        if(!isHidden()){
            onPageHidden();
        }
    }

    @Override
    public final void e() {
        super.e();
    }

    @Override
    public void b(boolean hidden) {
        super.b(hidden);
        if(hidden){
            onPageHidden();
        }else{
            onPageShown();
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        outState.putBoolean("fragment_hidden_status",isHidden());
    }

    @Override
    public void i(Bundle savedInstanceState) {
        super.i(savedInstanceState);
        if(savedInstanceState!=null){
            //重新恢复Fragment再被恢复时，关于 Fragment View 的操作
            boolean hidden = savedInstanceState.getBoolean("fragment_hidden_status",false);
            if(hidden){
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.hide(this);
                fragmentTransaction.b();
            }
        }
    }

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
