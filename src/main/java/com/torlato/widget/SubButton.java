/*
 * An image button with a checked flag that its owner sets. A tap does not toggle the flag; it
 * reports the current state to the listener, as added when checked and removed when not.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class SubButton extends ImageButton {

    Boolean checked = false;
    /**
     * -1 means unset; images change only after setImageResources has given both ids.
     */
    private int checkedResId = -1;
    private int uncheckedResId = -1;
    SubButtonListener stateChangeListener;

    public SubButton(Context context) {
        super(context);
    }

    public SubButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setupClick() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
				if (checked) {
                    if (stateChangeListener != null)
                        stateChangeListener.onSubButtonAdded(SubButton.this);
                } else {
                    if (stateChangeListener != null)
                        stateChangeListener.onSubButtonRemoved(SubButton.this);
                }
            }
        });
    }

    public Boolean isChecked() {
        return checked;
    }

    public void setImageResources(int resIdChecked, int resIdUnchecked) {
        checkedResId = resIdChecked;
        uncheckedResId = resIdUnchecked;
    }

    /**
     * The click handler is attached here, and this method runs only for buttons inflated from XML;
     * a button built in code gets no handler.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupClick();
    }

    public void setChangeStateListener(SubButtonListener listener) {
        stateChangeListener = listener;
    }

    /**
     * The flag always changes, but the image follows only when both ids are set. Ids set later do
     * not update the current image.
     */
    public void setChecked(Boolean isChecked) {
        checked = isChecked;
        if (checkedResId != -1 && uncheckedResId != -1) {
            if (isChecked)
                setImageResource(checkedResId);
            else
                setImageResource(uncheckedResId);
        }
    }

}
