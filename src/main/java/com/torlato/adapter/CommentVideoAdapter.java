/*
 * Renders list rows for comments on videos. It uses the same recycle-and-holder pattern as the
 * article adapter, but with item_comment_video and a holder of four views. The title comes from
 * the comment's videoInfo.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.model.CommentsInfo;
import com.torlato.movie.R;

public class CommentVideoAdapter extends ListViewAdapter{

	public CommentVideoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_video, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (EmojiTextView) convertView
					.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.dingNum = (TextView) convertView.findViewById(R.id.ding_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		updateView(holder, position);
		return convertView;
	}

	public void updateView(ViewHolder holder, int position) {
		CommentsInfo ci = (CommentsInfo) getItem(position);
		// A comment without videoInfo leaves a recycled row's earlier title, content, time and
		// count in place.
		if (ci.videoInfo != null) {

			holder.title.setText(ci.videoInfo.title);
			// The prefix reuses the article default message string resource.
			holder.content.setText(mContext.getString(R.string.comment_article_default_message)+ci.content);
			holder.time.setText(ci.time_desc);

			// Any vote of zero or less clears the count. For example, vote 12 shows "12", and vote
			// 0 shows an empty view.
			if (ci.vote > 0) {
				holder.dingNum.setText(String.valueOf(ci.vote));
			} else {
				holder.dingNum.setText(null);
			}
		}

	}

	class ViewHolder {
		TextView title;
		EmojiTextView content;
		TextView time;
		TextView dingNum;
	}

}
