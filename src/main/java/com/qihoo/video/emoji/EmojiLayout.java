/*
 * Public int constants holding fixed Android resource ids for the emoji input, panel, item and
 * demo layouts.
 */
package com.qihoo.video.emoji;

/**
 * layout索引
 *
 */
public final class EmojiLayout {

	public static final int layout_emojiinput = 0x7f030088;
	public static final int item_emoji = 0x7f03007d;
	public static final int layout_emojipanel = 0x7f030089;

	public static final int demo_activity_main = 0x7f030063;
	

}
