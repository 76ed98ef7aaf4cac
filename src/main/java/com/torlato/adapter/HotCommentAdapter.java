/*
 * Binds hot comment rows with avatar, user name, vote checkbox, title, content, score and cover
 * image, and turns taps into navigation or a vote request. The adapter itself is the click
 * listener for the avatar and the vote checkbox. getView stores what each tap needs in that view's
 * tag: the profile URI for the avatar and the whole bean for the checkbox. onClick picks the view
 * by id and reads the tag back. A vote flips the bean's isVote flag, which getView later uses to
 * add one to the shown count and to keep the checkbox locked.
 */
package com.torlato.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.httprequest.CommentVoteRequest;
import com.torlato.model.HotCommentBean;
import com.torlato.movie.R;
import com.torlato.utils.TextParser;
import com.torlato.utils.UriHelper;
import com.torlato.widget.RoundImageView;

import net.tsz.afinal.FinalBitmap;

public class HotCommentAdapter extends BaseListAdapter<HotCommentBean> implements
		View.OnClickListener {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		// A recycled view without a holder tag is treated like no view and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_hot_comment, parent, false);

			mHolder.photoImage = (RoundImageView) convertView
					.findViewById(R.id.adapter_hot_commnet_photo);
			mHolder.nameText = (TextView) convertView
					.findViewById(R.id.adapter_hot_comment_name);
			mHolder.voteCheck = (CheckBox) convertView
					.findViewById(R.id.adapter_hot_comment_vote_check);
			mHolder.titleText = (TextView) convertView
					.findViewById(R.id.adapter_hot_comment_title);
			mHolder.contentText = (TextView) convertView
					.findViewById(R.id.adapter_hot_comment_content);
			mHolder.scoreText = (TextView) convertView
					.findViewById(R.id.adapter_hot_comment_score_text);
			mHolder.image = (ImageView) convertView
					.findViewById(R.id.adapter_hot_comment_image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final HotCommentBean bean = (HotCommentBean) items.get(position);

		FinalBitmap.getInstance().display(mHolder.photoImage, bean.headurl);
		mHolder.photoImage.setOnClickListener(this);
		// Read back in onClick to open this user's page.
		mHolder.photoImage.setTag(bean.uri);
		mHolder.nameText.setText(bean.username);
		// bean.vote is shown as is for an unvoted comment and plus one for a voted one: vote 5
		// with isVote true shows 6, and a total of zero shows empty text.
		int voteNum = bean.isVote ? (bean.vote + 1) : bean.vote;
		mHolder.voteCheck.setText(voteNum == 0 ? "" : voteNum + "");
		mHolder.voteCheck.setTag(bean);
		mHolder.voteCheck.setOnClickListener(this);
		// A voted comment's checkbox is bound checked and unclickable, so a recycled row cannot
		// vote for it again.
		mHolder.voteCheck.setClickable(!bean.isVote);
		mHolder.voteCheck.setChecked(bean.isVote);
		mHolder.titleText.setText(TextParser.getTextSpannable(
				getAppContext(), getAppContext().getString(
						R.string.comment), bean.title,
				R.color.hot_comment_name_color, R.color.white));

		mHolder.contentText.setText(bean.content);
		
		mHolder.scoreText
				.setText(TextParser.getMovieBuyTextColor(
						getAppContext(),
						getAppContext().getString(R.string.score, bean.score + ""),
						bean.score.length(), 1, 0));
		FinalBitmap.getInstance().display(mHolder.image, bean.cover);
		// A new listener is attached on every bind, so the row always opens the movie URI of the
		// bean it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UriHelper.startActivity(v.getContext(), bean.movie_uri);
			}
		});
		return convertView;
	}

	/**
	 * 为评论点赞
	 */
	private void voteRequest(String msgid, String vid) {
		// Sends the comment id and video id with the fixed arguments "1" and "video" on the
		// request's pool executor; no result is read here.
		CommentVoteRequest mCommentVote = new CommentVoteRequest();
		mCommentVote.executeOnPoolExecutor(msgid, String.valueOf(vid),
				String.valueOf(1),
				"video");
	}

	public class ViewHolder {
		public RoundImageView photoImage;
		public TextView nameText;
		public CheckBox voteCheck;
		public TextView titleText;
		public TextView contentText;
		public ImageView image;
		public TextView scoreText;
	}

	@Override
	public void onClick(View v) {
		// Only the vote checkbox and the avatar are registered with this listener in getView.
		int id = v.getId();
		if (id == R.id.adapter_hot_comment_vote_check) {
			CheckBox checkBox = (CheckBox) v;
			if (checkBox.getTag() != null
					&& (checkBox.getTag() instanceof HotCommentBean)) {
				// The checkbox stays unclickable after one vote, and a voted row is bound
				// unclickable, so each comment sends at most one request.
				v.setClickable(false);
				HotCommentBean bean = (HotCommentBean) checkBox.getTag();
				voteRequest(bean.msgid, bean.vid);
				bean.isVote = !bean.isVote;
				// A CheckBox toggles its checked state before its listener runs, so a first tap
				// sees isChecked true: vote 3 shows 4, the same number getView shows once isVote
				// is true.
				int vote = checkBox.isChecked() ? bean.vote + 1 : bean.vote;
				checkBox.setText(vote == 0 ? "" : vote + "");
			}
		} else if (id == R.id.adapter_hot_commnet_photo) {
			String uri = (String) v.getTag();
			UriHelper.startActivity(v.getContext(), uri);
		}
	}
}
