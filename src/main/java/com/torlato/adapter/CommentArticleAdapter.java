/*
 * Renders list rows for comments posted on articles. getView inflates item_comment_article only
 * when no recycled row is given and keeps the row's child views in a ViewHolder stored as the
 * row's tag. updateView then fills those views from the CommentsInfo at that position, using the
 * items and mContext inherited from ListViewAdapter. A comment whose articleInfo is null leaves a
 * recycled row showing the previous item's values.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.model.CommentsInfo;
import com.torlato.movie.R;

public class CommentArticleAdapter extends ListViewAdapter{

	public CommentArticleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_article, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (EmojiTextView) convertView
					.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			holder.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
			holder.yximageOfficial = (ImageView) convertView
					.findViewById(R.id.yximageOfficial);
			holder.yximageHot = (ImageView) convertView
					.findViewById(R.id.yximageHot);
			holder.yximageDing = (ImageView) convertView
					.findViewById(R.id.yximageDing);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled rows alike, so the holder's views hold the previous
		// item's values until updateView overwrites them.
		updateView(holder, position);
		return convertView;
	}

	public void updateView(ViewHolder holder, int position) {
		CommentsInfo ci = (CommentsInfo) getItem(position);
		if (ci.articleInfo != null) {
			// Each badge is either shown or fully GONE, so a hidden badge takes no space in the
			// row layout.
			holder.yximageOfficial
					.setVisibility(ci.articleInfo.official ? View.VISIBLE
							: View.GONE);
			holder.yximageHot.setVisibility(ci.articleInfo.ishot ? View.VISIBLE
					: View.GONE);
			holder.yximageDing.setVisibility(ci.articleInfo.istop ? View.VISIBLE
					: View.GONE);

			holder.title.setText(ci.articleInfo.title);
			// The content is the localized default message with the comment text appended; string
			// concatenation turns a null ci.content into the text "null".
			holder.content.setText(mContext.getString(R.string.comment_article_default_message)+ci.content);
			holder.from.setText(ci.articleInfo.source_desc);
			holder.time.setText(ci.time_desc);

			// A vote count of zero or below clears the text instead of showing a number. For
			// example, vote 3 shows "3", and vote 0 or -1 shows nothing.
			if (ci.vote > 0) {
				holder.dingNum.setText(String.valueOf(ci.vote));
			} else {
				holder.dingNum.setText(null);
			}
		}

	}

	/**
	 * Holds the row's child views so that findViewById runs only once, when the row is first
	 * inflated.
	 */
	class ViewHolder {
		TextView title;
		EmojiTextView content;
		TextView time;
		TextView from;
		TextView dingNum;
		ImageView yximageOfficial;
		ImageView yximageHot;
		ImageView yximageDing;
	}

}
