/*
 * Static helpers that turn danmu settings into rendering values: a size code becomes a text size,
 * a color string becomes an int through Color.parseColor, a type becomes a scroll type, and
 * location names are swapped between the horizontal and vertical naming. Every constant is public,
 * static and not final, so a change made by any caller affects all later lookups.
 */
package com.talmerex.danmu;

import android.graphics.Color;

/**
 * 弹幕配置类
 *
 */
public class ArcDanmuConfig {
	/** 弹幕字体大小_极小 */
	public static int SIZE_XS = 20;
	/** 弹幕字体大小_小 */
	public static int SIZE_S = 25;
	/** 弹幕字体大小_中 */
	public static int SIZE_M = 32;
	/** 弹幕字体大小_大 */
	public static int SIZE_L = 35;
	/** 弹幕字体大小_极大 */
	public static int SIZE_XL = 40;

	/** 弹幕靠右 */
	public static String TYPE_LOCATION_RIGHT = "right";
	/** 弹幕靠左 */
	public static String TYPE_LOCATION_LEFT = "left";
	/** 弹幕居中 */
	public static String TYPE_LOCATION_MIDDLE = "middle";
	/** 弹幕居顶 */
	public static String TYPE_LOCATION_TOP = "top";
	/** 弹幕居底 */
	public static String TYPE_LOCATION_BOTTOM = "bottom";
	/** 弹幕位置自动 */
	public static String TYPE_LOCATION_AUTO = "auto";

	/** 接口定义弹幕方向：从右到左 */
	public static int TYPE_SCROLL_R2L = 1;
	/** 接口定义弹幕方向：从左到右 */
	public static int TYPE_SCROLL_L2R = 2;
	/** 接口定义弹幕方向：从上到下 */
	public static int TYPE_SCROLL_T2B = 3;
	/** 接口定义弹幕方向：从下到上 */
	public static int TYPE_SCROLL_B2T = 4;
	/** 接口定义弹幕方向：水平 */
	public static int TYPE_SCROLL_HORIZONTAL = 0;
	/** 接口定义弹幕方向：垂直 */
	public static int TYPE_SCROLL_VERTICAL = 1;

	/**
	 * 根据类型获取字体大小
	 * @param textSize(xs:极小;s:小;m:中;l:大;xl:极大)
	 * @return
	 */
	public static int getTextSize(String textSize) {
		// Matching is exact and case-sensitive. Any other code falls back to SIZE_M, so "xxl" or
		// "XS" both give 32. A null argument throws NullPointerException, because equals is called
		// on it.
		return (textSize.equals("xs")) ? SIZE_XS :
						(textSize.equals("s")) ? SIZE_S :
								(textSize.equals("m")) ? SIZE_M :
										(textSize.equals("l")) ? SIZE_L :
												(textSize.equals("xl")) ? SIZE_XL : SIZE_M;
	}

	/**
	 * 获取字体颜色
	 * @param textColor(ff0000)
	 * @return
	 */
	public static int getColor(String textColor) {
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a color name, and throws
		// IllegalArgumentException for anything else. The six-digit form comes back with alpha
		// 0xFF.
		return Color.parseColor(textColor);
	}

	/**
	 * 获取弹幕方向：水平为1，其余为4
	 * @param type
	 * @param location
	 * @return
	 */
	public static int getDanmuScrollType(int type, String location) {
		// Only type 0 (TYPE_SCROLL_HORIZONTAL) yields 1. Every other value, including
		// TYPE_SCROLL_VERTICAL (which is also 1, the same value as TYPE_SCROLL_R2L), yields 4.
		int scrollType = 4;
		if(type == TYPE_SCROLL_HORIZONTAL) {
			scrollType = 1;
		}else if(type == TYPE_SCROLL_VERTICAL) {
		}
		return scrollType;
	}

	/**
	 * 获取弹幕位置
	 * @param type
	 * @param location
	 * @return
	 */
	public static String getDanmuLocation(int type, String location) {
		// For types 3 and 4, top becomes left and bottom becomes right. For types 1 and 2 the
		// mapping runs the other way. Middle, unknown names and other types come back unchanged. A
		// null location with types 1 to 4 throws NullPointerException.
		if(type == 3 || type == 4) {
			if (location.equals(TYPE_LOCATION_TOP)) {
				location = TYPE_LOCATION_LEFT;
			}else if(location.equals(TYPE_LOCATION_BOTTOM)) {
				location = TYPE_LOCATION_RIGHT;
			}else if(location.equals(TYPE_LOCATION_MIDDLE)) {
				location = TYPE_LOCATION_MIDDLE;
			}
		}else if(type == 1 || type == 2) {
			if (location.equals(TYPE_LOCATION_LEFT)) {
				location = TYPE_LOCATION_TOP;
			}else if(location.equals(TYPE_LOCATION_RIGHT)) {
				location = TYPE_LOCATION_BOTTOM;
			}else if(location.equals(TYPE_LOCATION_MIDDLE)) {
				location = TYPE_LOCATION_MIDDLE;
			}
		}
		return location;
	}
}
