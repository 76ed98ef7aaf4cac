/*
 * Public int constants, one for each dimension resource name, holding fixed Android resource ids
 * that are used as they stand.
 */
package com.qihoo.video.emoji;

/**
 * dimen索引
 *
 */
public final class EmojiDimen {

	public static final int activity_horizontal_margin = 0x7f050013;
	public static final int activity_vertical_margin = 0x7f050048;
	
	public static final int emoji_item_padding = 0x7f050000;
	public static final int emoji_indicator_dot_height = 0x7f050064;
	public static final int emoji_item_size = 0x7f050001;
}
