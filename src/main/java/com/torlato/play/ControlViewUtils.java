package com.torlato.play;

import android.content.Context;
import android.widget.TextView;

/**
 * Text helpers of the player's control views.
 */
public class ControlViewUtils {

    /** 0.5 gives "50%". */
    public static String formatPercent(float percent) {
        return (int) (percent * 100) + "%";
    }

    /** The title as shown in the bar, without surrounding blanks. */
    public static String formatTitle(String title) {
        return title.trim();
    }

    /** Shows the drawable above the drag text. */
    public static void setDragIcon(TextView textView, int drawableId, Context context) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(drawableId), null, null);
    }
}
