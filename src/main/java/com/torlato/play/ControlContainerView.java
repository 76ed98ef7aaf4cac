/*
 * Frame layout that shows one control overlay at a time through addControlView. That method takes
 * the previous overlay out, then adds the new one full size and centered at the given child index.
 * getControllView returns the attached overlay, and callers compare it by identity to tell which
 * mode is showing.
 */
package com.torlato.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class ControlContainerView extends FrameLayout {

    protected BaseControlView controlView;

    public ControlContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlContainerView(Context context) {
        super(context);
    }

    public ControlContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseControlView getControllView() {
        return controlView;
    }

    /**
     * The old view is removed before addView so that the index counts only the remaining children.
     * Passing the view that is already attached removes it and adds it back.
     */
    public void addControlView(BaseControlView newControVeiw, int index) {

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity =Gravity.CENTER;
        if (controlView != null) {
            removeView(controlView);
        }
        addView(newControVeiw, index, params);
        controlView = newControVeiw;
    }

}
