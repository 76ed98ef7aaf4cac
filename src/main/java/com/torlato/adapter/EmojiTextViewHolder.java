/*
 * Caches the single EmojiTextView of an EmojiTextAdapter row.
 */
package com.torlato.adapter;

import com.qihoo.video.emoji.view.EmojiTextView;

class EmojiTextViewHolder {
	public EmojiTextView text;
}
