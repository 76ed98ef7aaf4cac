package com.torlato.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text: each item is the layout layoutResId (-1 for a plain
 * TextView) with its text in the view textResId.
 */
public abstract class AbstractWheelAdapter extends BaseObserverAdapter {
    /** The item layout is a TextView made in code. */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    protected static final int NO_RESOURCE = 0;

    private int textColor = 0xFF585858;
    private int textSize = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutResId = TEXT_VIEW_ITEM_RESOURCE;
    protected int textResId = NO_RESOURCE;

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract int getItemCount();

    public abstract CharSequence getItemText(int index);

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public int getLastIndex() {
        return getItemCount() - 1;
    }

    /** 0: the wheel takes the height of its first item view. */
    @Override
    public int getItemHeight() {
        return 0;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setItemResource(int itemResourceId) {
        this.layoutResId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.textResId = itemTextResourceId;
    }

    protected void styleTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
    }

    protected TextView findTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    protected View inflateItemView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
