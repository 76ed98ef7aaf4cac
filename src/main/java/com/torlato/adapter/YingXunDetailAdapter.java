/*
 * Shows the comments on an article, each with avatar, name with a gender icon, time, text and a
 * like checkbox. Checking the box of a comment not yet voted on raises its count in place and
 * sends a vote request with the comment id and the article id given through setArticleId. Tapping
 * the avatar opens the uri stored in the avatar's tag.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.httprequest.CommentVoteRequest;
import com.torlato.model.CommentInfo;
import com.torlato.movie.R;
import com.torlato.utils.UriHelper;
import com.torlato.widget.RoundImageView;

import net.tsz.afinal.FinalBitmap;

/**
 * 影讯详情adapter
 */
public class YingXunDetailAdapter extends BaseListAdapter<CommentInfo> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	/**
	 * Must be set through setArticleId before any vote, because onCheckedChanged sends it with
	 * each request; String.valueOf turns a null id into the text null.
	 */
	private String mArticleId = null;

	public void setArticleId(String articleId) {
		mArticleId = articleId;
	}

	public static class ViewHolder {
		TextView nameTextView, timeTextView;
		EmojiTextView reviewerDetailTextView;
		RoundImageView avatarImageView;
		CheckBox favoriteCheckBox;
		View deviderView;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			Context context = parent.getContext();
			convertView = LayoutInflater.from(context).inflate(R.layout.yingxun_reviewers_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			viewHolder.reviewerDetailTextView = (EmojiTextView) convertView.findViewById(R.id.reviewerDetailTextView);
			viewHolder.avatarImageView = (RoundImageView) convertView.findViewById(R.id.avatarRoundImageView);
			viewHolder.favoriteCheckBox = (CheckBox) convertView.findViewById(R.id.favoriteCountCheckBox);
			viewHolder.favoriteCheckBox.setOnCheckedChangeListener(this);
			viewHolder.deviderView = convertView.findViewById(R.id.devider_view);
			viewHolder.avatarImageView.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentInfo info = getItem(position);
		// The tag is set before setChecked below, so the listener that setChecked may trigger on a
		// recycled row sees this row's comment. Since the box is only checked when isVote is
		// already true, the listener's guard keeps that from voting again.
		viewHolder.favoriteCheckBox.setTag(info);
		if (info != null) {
			FinalBitmap.getInstance().display(viewHolder.avatarImageView, info.mAvatarUrl, null, R.drawable.icon,
					viewHolder.avatarImageView.getWidth(), viewHolder.avatarImageView.getHeight());
			viewHolder.avatarImageView.setTag(info.uri);
			viewHolder.nameTextView.setText(info.username);
			viewHolder.timeTextView.setText(info.time_desc);

			// check gender

			if (!TextUtils.isEmpty(info.gender)) {
				// Each branch sets or clears the icon explicitly so a recycled row never keeps the
				// previous comment's gender icon.
				if (info.gender.equals("M")) {
					viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_icon_man, 0);
				} else if (info.gender.equals("F")) {
					viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_icon_woman, 0);
				} else {
					viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			} else {
				viewHolder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			viewHolder.reviewerDetailTextView.setText(info.mContent);
			// A voted comment is checked and unclickable, so a vote can't be taken back from the
			// list.
			viewHolder.favoriteCheckBox.setClickable(!info.isVote);
			viewHolder.favoriteCheckBox.setChecked(info.isVote);
			// A count of zero or less shows no number.
			if (info.vote > 0) {
				viewHolder.favoriteCheckBox.setText(String.valueOf(info.vote));
			} else {
				viewHolder.favoriteCheckBox.setText(null);
			}

			viewHolder.deviderView.setVisibility(View.VISIBLE);
			// The last row hides its divider but keeps its space, since an INVISIBLE view still
			// takes part in layout.
			if (position == getCount() - 1) {
				viewHolder.deviderView.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	private void voteRequest(String messageId, String id) {
		CommentVoteRequest mCommentVote = new CommentVoteRequest();
		mCommentVote.executeOnPoolExecutor(messageId, String.valueOf(id), String.valueOf(1), "article");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the change to checked acts; unchecking, which happens when a recycled box is reset,
		// is ignored. The count goes up locally at once, for example from 4 to 5, without waiting
		// for the request's result.
		if (isChecked) {
			if (buttonView instanceof CheckBox) {
				final Object object = buttonView.getTag();
				if (object instanceof CommentInfo) {
					CommentInfo info = (CommentInfo) object;
					if (!info.isVote) {
						info.vote += 1;
						voteRequest(info.messageId, mArticleId);
						info.isVote = true;
						buttonView.setClickable(false);
						((CheckBox) buttonView).setText(String.valueOf(info.vote));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		String uri = (String) v.getTag();
		if (!TextUtils.isEmpty(uri)) {
			UriHelper.startActivity(v.getContext(), uri);
		}
	}
}
