/*
 * Holds the views of one comment row plus its adapter; avatarImage is the image view inside
 * avatar, cached so each bind can load the head picture into it.
 */
package com.torlato.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.torlato.widget.RoundImageView;
import com.torlato.widget.UserHeadWidget;

public class CommentViewHolder {
	final CommentAdapter adapter;
	public UserHeadWidget avatar;
	public TextView nameText;
	public TextView timeText;
	public CheckBox voteBox;
	public TextView contentText;
	public RoundImageView avatarImage;
	public CommentViewHolder(CommentAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	
}
