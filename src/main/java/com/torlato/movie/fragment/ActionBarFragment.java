/*
 * Wraps each subclass page in a toolbar frame. onCreateView picks one of three frame layouts from
 * getLayoutType, adds a top margin for the status bar and wires the back arrow. It then asks the
 * subclass for its content view and places that view inside the frame.
 */
package com.torlato.movie.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.movie.R;

public abstract class ActionBarFragment extends BaseViewFragment {

    /**
     * Set only for layout type 17, so it stays null for the other layouts and setTitle then does
     * nothing.
     */
    private TextView titleView;
    /**
     * Looked up only for layout type 18; null for the other layouts.
     */
    protected TextView tab1,tab2;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentRoot = null;
        final int layoutType = getLayoutType();
        if(layoutType ==17){
            fragmentRoot = inflater.inflate(R.layout.fragment_action_bar_layout_1,container,false);
            titleView = (TextView)fragmentRoot.findViewById(R.id.tv_title);
        }else if(layoutType ==18){
            fragmentRoot = inflater.inflate(R.layout.fragment_action_bar_layout_2,container,false);
            tab1 = (TextView) fragmentRoot.findViewById(R.id.tab_1);
            tab2 = (TextView) fragmentRoot.findViewById(R.id.tab_2);
        }else{
            fragmentRoot = inflater.inflate(R.layout.fragment_action_bar_layout,container,false);
        }
        addStatusBarPadding(fragmentRoot);
        Toolbar toolbar = (Toolbar) fragmentRoot.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back02_nor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFocusedKeyboard();
                // Back pops the fragment back stack unless the subclass reports its own back
                // handling; the keyboard is hidden first in either case.
                if(!hasCustomBackAction()){
                    getFragmentManager().popBackStack();
                }
            }
        });
        ViewGroup rootViewGroup = (ViewGroup)fragmentRoot.findViewById(R.id.action_bar_fragment_content_view);
        // The subclass gets the inner content group as container so its layout params inflate
        // against it, but it must not attach the view itself. The view is added here at full width
        // and height, and a null result leaves the frame empty.
        View contentView = createContentView(inflater,rootViewGroup,toolbar,savedInstanceState);
        if(contentView!=null){
            rootViewGroup.addView(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }
        return fragmentRoot;
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Each time the page is shown, the status bar returns to the opaque, non-transparent mode.
        setStatusBarMode(false);

    }

    protected void setTitle(int titleId){
        if(titleView!=null){
            titleView.setText(getString(titleId));
        }
    }

    protected boolean hideFocusedKeyboard() {
        View focusView = getActivity().getCurrentFocus();
        // Returns false when no view in the activity has focus; otherwise returns whether the
        // input method reported hiding the keyboard.
        return focusView!=null?hideKeyboard(focusView):false;
    }

    // 17: title layout, 18: two-tab layout, others: plain layout
    protected int getLayoutType(){
        return 17;
    }
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Toolbar toolbar, Bundle savedInstanceState);

}
