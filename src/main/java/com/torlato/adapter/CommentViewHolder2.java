/*
 * Holds the child views of one comment row. They are looked up once at inflation and kept as the
 * row view's tag, so recycled rows skip findViewById.
 */
package com.torlato.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.widget.RoundImageView;

public class CommentViewHolder2 {
  TextView nameView;
  TextView timeView;
  EmojiTextView contentView;
  RoundImageView avatarView;
  CheckBox voteCheckBox;
  View divider;
}
