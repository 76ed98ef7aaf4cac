package com.torlato.movie.tools;

import android.content.Context;

/** Sizes of the screen and its bars. */
public class FormatUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
