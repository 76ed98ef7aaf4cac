/*
 * Reports a notch height for an activity; it always returns zero.
 */
package com.torlato.utils;

import android.app.Activity;

public class ScreenCutoutUtils {
    public static int getNotchHeight(Activity activity) {
        return 0;
    }
}
