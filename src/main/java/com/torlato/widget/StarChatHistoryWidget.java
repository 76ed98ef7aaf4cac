/*
 * A RelativeLayout with no added behavior; its one-argument constructor passes null attributes to
 * the two-argument one.
 */
package com.torlato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StarChatHistoryWidget extends RelativeLayout {

    public StarChatHistoryWidget(Context context) {
        this(context, null);
    }

    public StarChatHistoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
