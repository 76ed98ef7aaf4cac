/*
 * Shows CommentsInfo items from the base adapter. getView creates or reuses a CommentViewHolder3
 * and then bindView fills it. Each row shows the video title, the comment content behind a prefix
 * string resource, a time description and a vote count.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.R;
import com.torlato.model.CommentsInfo;

/**
 * 评论列表适配器
 */
public class CommentsAdapter extends BaseContextAdapter {
	
	public CommentsAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Rows whose comment has no video info are cleared, so a recycled view does not keep the previous
	 * comment's text.
	 */
	public void bindView(CommentViewHolder3 holder, int position) {
		CommentsInfo cInfo = (CommentsInfo) getItem(position);
		if (cInfo.videoInfo != null) {
			holder.title.setText(cInfo.videoInfo.title);
			holder.content.setText(context.getString(R.string.comment_prefix) + cInfo.content);
			holder.time.setText(cInfo.time_desc);
			// A vote count of zero or less shows as empty text rather than a number.
			if (cInfo.vote > 0) {
				holder.vote.setText(String.valueOf(cInfo.vote));
			} else {
				holder.vote.setText(null);
			}
		} else {
			holder.title.setText(null);
			holder.content.setText(null);
			holder.time.setText(null);
			holder.vote.setText(null);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder3 holder = null;
		if (convertView == null) {
			holder = new CommentViewHolder3(this);
			// Inflating against the parent with attachToRoot false keeps the layout's own params
			// without adding the row to the parent here.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_commnet, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (EmojiTextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.vote = (TextView) convertView.findViewById(R.id.vote);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder3) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}
}
