/*
 * Lays visible children out in one horizontal row, each vertically centred. When their measured
 * widths fit, they go left to right from x = 0. Otherwise they are packed right to left from the
 * right edge, and the first children get squeezed against x = 0.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScalableLayout extends FrameLayout {

    public ScalableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScalableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;

        int height = b - t;
        int topHeight = height / 2;

        // Margins are not counted in this total, only measured widths.
        int totalWidth = 0;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            totalWidth += childWidth;
        }

        // Example: width 300, children 100, 150 and 120 wide, no margins, total 370. Child 2 gets
        // 180 to 300 and child 1 gets 30 to 180. Child 0's left clamps to max(0, -70) = 0, so it
        // is squeezed into 0 to 30.
        if (totalWidth > width) {
            int rightPos = width;
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight() / 2;

                int left = Math.max(0, rightPos - childWidth);
                int right = rightPos;

                // Centring uses half the measured height rounded down, so a 41-pixel child is laid
                // out 40 pixels tall.
                int top = topHeight - childHeight;
                int bottom = topHeight + childHeight;

                child.layout(left, top, right, bottom);

                rightPos = left - lp.leftMargin;
            }
        } else {
            int leftPos = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight() / 2;

                int left = leftPos + lp.leftMargin;
                int right = left + childWidth;

                int top = topHeight - childHeight;
                int bottom = topHeight + childHeight;

                child.layout(left, top, right, bottom);
                leftPos = right;
            }
        }
    }

}
