/*
 * Shows movie comments with avatar, name, time, text and a vote checkbox whose count includes the
 * reader's own vote. Each row's Comment is stored as the tag of both the checkbox and the avatar,
 * and the shared onClick handler reads it back to send a vote or open the commenter's link.
 * setMovieId must be called before voting, since the vote request sends that id.
 */
package com.torlato.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.httprequest.CommentVoteRequest;
import com.torlato.model.MovieDetailBean.Comment;
import com.torlato.utils.UmengClickUtils;
import com.torlato.utils.UriLauncher;
import com.torlato.widget.UserHeadWidget;
import image.loader.core.ImageLoader;

public class CommentAdapter extends BaseListAdapter<Comment> implements
		OnClickListener {

	private Context context;
	private String movieId;

	public CommentAdapter(Context context) {
		super();
		this.context = context;
	}

	private void voteComment(String msgId) {
		UmengClickUtils.onEvent("movie_detail_comment_vote");
		// Sends an upvote value of 1 for this comment and movie, with the type fixed to video.
		new CommentVoteRequest().vote(msgId, movieId, String.valueOf(1),
				"video");
	}

	public void setMovieId(String movieId) {
		this.movieId = movieId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// A recycled view without a holder tag is inflated anew rather than cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(getAppContext()).inflate(
					R.layout.activity_play_list_item, null);
			holder = new CommentViewHolder(this);
			holder.avatar = (UserHeadWidget) convertView.findViewById(R.id.img);
			holder.avatar.setOnClickListener(this);
			holder.avatarImage = holder.avatar.getImageView();
			holder.avatarImage.setEdge(1.0f);
			holder.voteBox = (CheckBox) convertView
					.findViewById(R.id.cb_torlato);
			holder.voteBox.setOnClickListener(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.txt_description);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		Comment info = (Comment) items.get(position);
		ImageLoader.getInstance().displayImage(holder.avatarImage, info.headurl,
				null, R.drawable.com_default_avatar,
				holder.avatarImage.getWidth(), holder.avatarImage.getHeight());
		holder.nameText.setText(info.name);
		holder.timeText.setText(info.time_desc);
		holder.voteBox.setChecked(info.isVote);
		// The stored count excludes the reader's own vote, so one is added when isVote is set:
		// vote 4 shows 5, and a total of 0 shows empty text.
		int vote = info.isVote ? info.vote + 1 : info.vote;
		Log.i("dev", info.content + ";" + vote + "|" + info.vote);
		holder.voteBox.setText(vote == 0 ? "" : vote + "");
		holder.voteBox.setTag(info);
		holder.voteBox.setClickable(true);
		holder.voteBox.setChecked(info.isVote);
		holder.contentText.setText(info.content);
		holder.avatar.setTag(info);
		// A vip_type of 1 draws the avatar square; any other value clears the square shape.
		if (info.vip_type == 1) {
			holder.avatar.setSquare(true);
		} else {
			holder.avatar.setSquare(false);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.cb_torlato: {
			CheckBox checkBox = (CheckBox) v;
			// The checkbox is made unclickable after one tap, so a bound row allows only one vote
			// request; it is not re-enabled here but when getView binds the view again.
			checkBox.setClickable(false);
			if (checkBox.getTag() != null
					&& checkBox.getTag() instanceof Comment) {
				Comment comment = (Comment) checkBox.getTag();
				// The CheckBox has already toggled itself before this listener runs, so isChecked
				// gives the new state: with vote 4, checking shows 5 and unchecking shows 4.
				comment.isVote = !comment.isVote;
				voteComment(comment.msgid);
				int vote = checkBox.isChecked() ? comment.vote + 1
						: comment.vote;
				checkBox.setText(vote == 0 ? "" : vote + "");
			}
			break;
		}
		case R.id.img: {
			Comment comment = (Comment) v.getTag();
			// Opens the uri stored on the Comment bound to this avatar.
			UriLauncher.openUri(v.getContext(), comment.uri);
		}
			break;
		}
	}
}
