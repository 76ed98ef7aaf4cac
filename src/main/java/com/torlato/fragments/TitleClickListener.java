/*
 * Routes clicks on BaseTitleFragment's title bar views to its hook methods by view id; clicks from
 * any other id are ignored.
 */
package com.torlato.fragments;

import android.view.View;
import android.view.View.OnClickListener;

class TitleClickListener implements OnClickListener {

    final BaseTitleFragment fragment;

    TitleClickListener(BaseTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_title_view) {
            this.fragment.onTitleClick(view);
        } else if (view.getId() == R.id.title_back_button) {
            this.fragment.onBackClick(view);
        } else if (view.getId() == R.id.title_menu_button) {
            this.fragment.onMenuClick(view);
        } else if (view.getId() == R.id.title_right_view) {
            // Clicks on the right icon view go to onSearchClick, so subclasses override that hook
            // to react to the icon.
            this.fragment.onSearchClick(view);
        } else if (view.getId() == R.id.title_right_text) {
            this.fragment.onRightTextClick(view);
        }

    }
}
