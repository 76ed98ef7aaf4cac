package com.torlato.utils;

import android.content.Context;

/**
 * Screen sizes and unit conversions from the display metrics.
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * getScreenDensity(context) + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The height that a view as wide as the screen has at the given width/height ratio. */
	public static int getRatioHeight(Context context, float ratio) {
		return (int) (getScreenWidth(context) / ratio);
	}
}
