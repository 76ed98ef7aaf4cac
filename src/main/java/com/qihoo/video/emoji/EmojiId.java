/*
 * Public int constants holding fixed Android resource ids for views and one menu item. Most name
 * parts of the emoji input bar and panel, such as the edit text, send button, switcher and
 * over-count label; the rest name item, indicator and demo screen views.
 */
package com.qihoo.video.emoji;

/**
 * id索引
 *
 */
public final class EmojiId {

	public static final int indicator_image = 0x7f0c0217;
	public static final int emoji_container = 0x7f0c0216;
	
	public static final int emojiinput = 0x7f0c019f;
	public static final int emojiinput_inputbar = 0x7f0c0174;
	public static final int emojiinput_over_count = 0x7f0c017a;
	public static final int emojiinput_send = 0x7f0c0176;
	public static final int emojiinput_edittext = 0x7f0c0179;
	public static final int emojiinput_switcher = 0x7f0c0178;
	public static final int emojiinput_edit_layout = 0x7f0c0177;
	
	public static final int item_image_emoji = 0x7f0c0201;



	public static final int myview_layout = 0x7f0c019e;
	public static final int textView_login_user = 0x7f0c019d;
	public static final int textView_status_title = 0x7f0c019c;
	public static final int llt_login_user = 0x7f0c019b;
	public static final int linearLayout1 = 0x7f0c019a;

	public static final int action_settings = 0x7f0c0393;
}
