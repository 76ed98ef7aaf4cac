package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name layouts and older screens use for PullAndLoadListView.
 */
public class LoadMoreListView extends PullAndLoadListView {

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
