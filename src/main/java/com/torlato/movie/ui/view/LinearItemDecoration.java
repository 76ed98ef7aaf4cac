/*
 * Draws a divider below each currently laid-out child of a RecyclerView, spanning the width inside
 * the parent's padding. In filled mode it paints the child's bottom margin as a solid band;
 * otherwise it draws a single line at the bottom edge of that margin.
 */
package com.torlato.movie.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private boolean filled;

    public LinearItemDecoration(int color, boolean filled) {
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        this.filled = filled;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        if (filled) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                float top = child.getBottom();
                // The band's height is the bottom margin, so with a zero margin nothing visible is
                // drawn.
                float bottom = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // With the paint's default stroke width of 0, this draws a one-pixel hairline.
                int top = child.getBottom() + params.bottomMargin;
                c.drawLine(left, top, right, top, dividerPaint);
            }
        }
    }
}
