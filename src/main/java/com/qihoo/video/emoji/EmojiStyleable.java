/*
 * Styleable tables for the emoji panel and the emoji view: each int array lists attribute resource
 * ids, and each index constant gives one attribute's position in its array. The index constants
 * must stay in step with the order of the array entries.
 */
package com.qihoo.video.emoji;

/**
 * styleable index
 *
 */
public final class EmojiStyleable {


	public static final int EmojiPanel_number_column = 0x00000000;
	public static final int EmojiPanel_number_row = 0x00000001;
	
	public static final int Emojicon_emojiconSize = 0x00000000;
	public static final int Emojicon_emojiconTextStart = 0x00000001;
	public static final int Emojicon_emojiconTextLength = 0x00000002;
	public static final int Emojicon_emojiconUseSystemDefault = 0x00000003;

	public static final int[] EmojiPanel = { 
		0x7f01003a, 
		0x7f01003b 
	};


	public static final int[] Emojicon = { 
		0x7f01003c, 
		0x7f01003d, 
		0x7f01003e, 
		0x7f01003f 
	};
}
