/*
 * A FrameLayout that holds at most one control view at a time. Each addControllView removes the
 * previous control view before adding the new one and records it, and getControllView hands back
 * whichever was added last.
 */
package com.torlato.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class PlayerContainerLayout extends FrameLayout {

    /**
     * Null until the first addControllView call.
     */
    protected BaseControlView mControllView;

    public PlayerContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlayerContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerContainerLayout(Context context) {
        super(context);
    }

    /**
     * 获取控制view
     */
    public BaseControlView getControllView() {
        return mControllView;
    }

    public void addControllView(BaseControlView controllView) {
        // Full width, height wrapping its content, centered; added last, so it draws above earlier
        // children.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.CENTER;
        if (mControllView != null) {
            removeView(mControllView);
        }
        addView(controllView, fParams);
        mControllView = controllView;
    }


    public void addControllView(BaseControlView controllView, int index) {
        // Fills the container instead of wrapping its height.
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fParams.gravity = Gravity.CENTER;
        // The old view is removed before inserting, so index counts the children without it.
        if (mControllView != null) {
            removeView(mControllView);
        }
        addView(controllView, index, fParams);
        mControllView = controllView;
    }

}
