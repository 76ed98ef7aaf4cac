/*
 * Base for fragments that share a title bar. initTitleBar looks up the bar's views in a subclass's
 * layout, routes all their clicks through one TitleClickListener, and sizes the bar and its status
 * spacer around the screen notch. The setters then fill in and reveal the title, right text and
 * right icon. Subclasses override the empty click hooks to react to taps. initTitleBar has to run
 * before any setter, since each setter does nothing while its view is still null.
 */
package com.torlato.fragments;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ScreenCutoutUtils;

public abstract class BaseTitleFragment extends BaseFragment {

    private TextView titleView;
    private TextView rightTextView;
    private ImageView backButton;
    private ImageView menuButton;
    private ImageView rightIconView;
    /**
     * One shared listener serves all five title views and tells them apart by view id.
     */
    private OnClickListener clickListener = new TitleClickListener(this);
    private View titleBar;
    private View statusBar;

    /**
     * size is in dp and becomes the icon's minimum width in pixels; the icon is made visible only
     * if it was hidden or gone (0 is View.VISIBLE).
     */
    protected void setRightIcon(Context context, int size, int resId) {
        if (this.rightIconView != null) {
            this.rightIconView.setMinimumWidth(DisplayUtils.dip2px(context, size));
            this.rightIconView.setImageResource(resId);
            if (this.rightIconView.getVisibility() != 0) {
                this.rightIconView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called for clicks on the right icon view; the hooks are empty here so subclasses override
     * only the ones they need.
     */
    void onSearchClick(View view) {
    }

    protected void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
            if (this.titleView.getVisibility() != 0) {
                this.titleView.setVisibility(View.VISIBLE);
            }

        }
    }

    protected void setRightText(int resId) {
        if (this.rightTextView != null) {
            this.rightTextView.setText(resId);
            if (this.rightTextView.getVisibility() != 0) {
                this.rightTextView.setVisibility(View.VISIBLE);
            }

        }
    }

    void onRightTextClick(View view) {
    }

    protected void setTitle(int resId) {
        if (this.titleView != null) {
            this.titleView.setText(resId);
            if (this.titleView.getVisibility() != 0) {
                this.titleView.setVisibility(View.VISIBLE);
            }

        }
    }

    void onTitleClick(View view) {
    }

    void onBackClick(View view) {
    }

    void onMenuClick(View view) {
    }

    /**
     * Every id looked up here must exist in the given layout, because listeners are attached to
     * each view straight away.
     */
    protected void initTitleBar(View view) {
        this.titleBar = view.findViewById(R.id.title_bar);
        this.statusBar = titleBar.findViewById(R.id.status_bar);
        titleView = (TextView) view.findViewById(R.id.title_title_view);
        backButton = (ImageView) view.findViewById(R.id.title_back_button);
        menuButton = (ImageView) view.findViewById(R.id.title_menu_button);
        rightIconView = (ImageView) view.findViewById(R.id.title_right_view);
        rightTextView = (TextView) view.findViewById(R.id.title_right_text);
        titleView.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        menuButton.setOnClickListener(clickListener);
        rightIconView.setOnClickListener(clickListener);
        rightTextView.setOnClickListener(clickListener);
        // Bar height is the title_height dimension plus the notch height, so the content sits
        // below the cutout; for example 48 px plus 80 px gives 128 px.
        titleBar.getLayoutParams().height = (int) getResources().getDimension(R.dimen.title_height) + ScreenCutoutUtils.getNotchHeight(getActivity());

        // From KitKat on, the spacer view takes the notch height and a transparent background; on
        // older versions it is removed from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = ScreenCutoutUtils.getNotchHeight(getActivity());
            // Reassigning the params makes the view request a new layout with the changed height.
            statusBar.setLayoutParams(statusBar.getLayoutParams());
            statusBar.setBackgroundResource(R.color.transparent);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }
}
