/*
 * Public int constants holding fixed Android resource ids for strings: app-level text plus the
 * emoji input's hint, empty-input and over-count messages.
 */
package com.qihoo.video.emoji;

/**
 * string索引
 *
 */
public final class EmojiString {

	public static final int app_name = 0x7f06008e;
	public static final int action_settings = 0x7f060073;
	public static final int hello_world = 0x7f060133;

	public static final int emoji_edit_text_hint = 0x7f060101;
	public static final int emojiinput_input_empty = 0x7f060102;
	public static final int emojiinput_over_count = 0x7f060103;
}
