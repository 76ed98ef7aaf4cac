/*
 * Maps the text size codes and color strings of a Comment to the values DanmakuView puts on a
 * danmaku item, and names the alignment and type constants.
 */
package com.talmerex.danmaku;

import android.graphics.Color;

/**
 * Style constants for danmaku alignment and type, and helpers for text size
 * and color.
 */

public class DanmakuStyles {
    
    public static String alignLeft = "left";
    public static String alignMiddle = "middle";
    public static String alignRight = "right";
    public static String alignTop = "top";
    public static String alignBottom = "bottom";
    public static String alignAuto = "auto";

    public static int typeScroll = 1;
    public static int typeTop = 2;
    public static int typeBottom = 3;
    public static int typeAdvanced = 4; 
    public static int typeNone = 0;
    public static int typeDefault = 1;
    
    /**
     * Codes match exactly and case-sensitively, so "M" or any other unknown code falls back to 32,
     * the "m" size. A null text throws NullPointerException.
     */
    public static int textSizeOf(String text) {
        if (text.equals("xs")) {
            return 15;
        } else if (text.equals("s")) {
            return 20;
        } else if (text.equals("m")) {
            return 32;
        } else if (text.equals("l")) {
            return 35;
        } else if (text.equals("xl")) {
            return 40;
        }
        return 32;
    }
    
    public static int parseColor(String text) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and the color names it knows, and throws
        // IllegalArgumentException for anything else.
        return Color.parseColor(text);
    }
}
