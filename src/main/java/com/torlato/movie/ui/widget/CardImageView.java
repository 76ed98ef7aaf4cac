/*
 * An ImageView whose height follows its width and an aspect ratio read from the CardImageView
 * styled attributes. The width is the exact size when the parent fixes it, and the screen width in
 * pixels otherwise. An exact height is kept as given.
 */
package com.torlato.movie.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torlato.R;

public class CardImageView extends ImageView {

    /**
     * Divisor of width to height, e.g. 2 halves the height; it is 1 when the attribute is absent.
     */
    private float aspectRatio;
    /**
     * Set in the constructors that take attributes, or on the first measure for the context-only
     * one.
     */
    private int screenWidth;

    public CardImageView(Context context) {
        super(context);
        aspectRatio = 1f;
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs);
    }

    public CardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CardImageView);
        // Index 0 of the styleable array holds the ratio.
        aspectRatio = styledAttrs.getFloat(0, 1f);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The context-only constructor leaves this at 0, so it is filled in here.
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }

        int measuredWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = screenWidth;
        }

        int measuredHeight;
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            // Height follows from the width and the ratio, plus vertical padding. For example, a
            // width of 1080 with a ratio of 1.5 gives 720 plus padding. In the context-only
            // constructor the ratio is never read, so it is set to the default of 1.
            measuredHeight = (int) (measuredWidth / aspectRatio) + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
