/*
 * Centers a left compound drawable together with its text by shifting the canvas before the normal
 * TextView drawing. Without a left drawable the view draws unchanged.
 */
package com.torlato.movie.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawable = drawables[0];
            if (drawable != null) {
                Paint paint = getPaint();
                String text = getText().toString();
                float textWidth = paint.measureText(text);

                int padding = getCompoundDrawablePadding();

                float drawableWidth = drawable.getIntrinsicWidth();

                float bodyWidth = textWidth + drawableWidth + padding;

                // Moves the group of drawable, padding and text right by half the unused width.
                // For a width of 300, text of 100, a drawable of 40 and padding of 10, the group
                // is 150 wide and shifts by 75.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }

        super.onDraw(canvas);
    }
}
