package com.talmerex.danmaku.util;

import android.content.Context;

/**
 * Looks up the app's drawables by name, since the danmaku code ships without the app's R class.
 */
public class ResourceHelper {

    /** The id of the drawable of that name, or 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
