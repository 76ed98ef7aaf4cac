/*
 * Caches the title, emoji content, time and vote views of one CommentsAdapter row for bindView.
 */
package com.torlato.adapter;

import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;

class CommentViewHolder3 {
	final CommentsAdapter adapter;
	TextView title;
	EmojiTextView content;
	TextView time;
	TextView vote;
	CommentViewHolder3(CommentsAdapter adapter) {
		this.adapter = adapter;
	}
}
