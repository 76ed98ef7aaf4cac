/*
 * Booking button whose checked flag drives both its look and what a tap reports. setChecked stores
 * the flag and swaps the label, text colour and background fill. A click does not toggle the flag;
 * it passes the current state to the MultiStateButtonListener, so the listener is expected to call
 * setChecked itself.
 */
package com.torlato.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.torlato.movie.R;

public class MultiStateButton extends Button{

    /**
     * Boxed Boolean; passing null to setChecked throws when it is unboxed in the if.
     */
    Boolean checked = false;
    MultiStateButtonListener stateListener;

    public MultiStateButton(Context context) {
        super(context);
    }

    public MultiStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Bound only in onFinishInflate, which runs only when the button is inflated from XML; a
        // button made in code gets no click handling.
        bindClickListener();
    }

    private void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked button reports onButtonSelected and an unchecked one
                // onButtonDeselected, each with this button as argument.
                if (checked) {
                    if (stateListener != null) {
                        stateListener.onButtonSelected(MultiStateButton.this);
                    }
                } else {
                    if (stateListener != null) {
                        stateListener.onButtonDeselected(MultiStateButton.this);
                    }
                }
            }
        });


    }

    public void setChangeStateListener(MultiStateButtonListener listener) {
        this.stateListener = listener;
    }


    public Boolean getChecked() {
        return checked;
    }

    /**
     * The casts below need the background to be a GradientDrawable, else they throw
     * ClassCastException. Checked shows "已预约" in white on green; unchecked shows "预约" in orange on
     * a dark fill.
     */
    public void setChecked(Boolean checked) {
        this.checked = checked;
        if (checked) {
            setText("已预约");
            setTextColor(getResources().getColor(R.color.base_white));
            ((GradientDrawable) getBackground()).setColor(getResources().getColor(R.color.base_green));
        } else {
            setText("预约");
            setTextColor(getResources().getColor(R.color.base_orange));
            ((GradientDrawable) getBackground()).setColor(getResources().getColor(R.color.torlato_sub_bg_black));
        }
    }
}
