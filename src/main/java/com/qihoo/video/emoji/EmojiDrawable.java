/*
 * Public int constants holding fixed Android resource ids for drawables, grouped by the emoji
 * input parts they name: send button states, emoji and keyboard switchers with light variants,
 * indicator dots and a delete icon. The values are plain numbers used as they stand.
 */
package com.qihoo.video.emoji;

public final class EmojiDrawable {
	
	public static final int ic_launcher = 0x7f020108;

	public static final int emoji_input_bg = 0x7f0200d7;
	
	public static final int emoji_send_button_normal = 0x7f0200da;
	public static final int emoji_send_button_pressed = 0x7f0200db;
	public static final int emoji_send_button_selector = 0x7f0200dc;

	public static final int image_emoji_pressed = 0x7f02012a;
	public static final int image_emoji_selector = 0x7f02012b;
	
	public static final int switcher_emoji = 0x7f020286;
	public static final int switcher_keyboard = 0x7f020288;
	
	public static final int emoji_del_ico_dafeult = 0x7f0200d0;
	
	public static final int emoji_indicator_check = 0x7f0200d5;
	public static final int emoji_indicator_uncheck = 0x7f0200d6;
	
	
	public static final int switcher_emoji_light = 0x7f020287;
	public static final int switcher_keyboard_light = 0x7f020289;
	
}
