/*
 * Shows article comments in a list and lets the user upvote each comment once. getView inflates
 * comment_item rows, caches their child views in a CommentViewHolder2, and binds the name, time,
 * emoji content, avatar and vote count. The vote checkbox carries the row's CommentInfo as its
 * tag, and the avatar carries the user uri. That lets this adapter be the one listener for both:
 * checking the box raises the count and sends a vote request, and tapping the avatar opens the
 * uri.
 */
package com.torlato.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.qihoo.video.emoji.view.EmojiTextView;
import com.torlato.R;
import com.torlato.httprequest.CommentVoteRequest;
import com.torlato.model.CommentInfo;
import com.torlato.utils.UriLauncher;
import com.torlato.widget.RoundImageView;

import image.loader.core.ImageLoader;

/**
 * <b>包名:</b><br>
 * com.torlato.adapter<br>
 * <b>类名:</b><br>
 * CommentAdapter2<br>
 */
public class CommentAdapter2 extends BaseListAdapter<CommentInfo>
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  /**
   * Article id sent with each vote request; set it with setArticleId before votes are cast.
   */
  private String articleId = null;

  private void submitVote(String message_id, String articleId) {
    CommentVoteRequest request = new CommentVoteRequest();
    // Sends the comment id and article id with a fixed value of 1 and the type article.
    request.executeSafely(message_id, String.valueOf(articleId), String.valueOf(1), "article");
  }

  public void setArticleId(String id) {
    articleId = id;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CommentViewHolder2 viewHolder;
    // Listeners are attached only when a row is first inflated; recycled rows reuse the holder and
    // keep their listeners.
    if (convertView == null) {

      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

      convertView = layoutInflater.inflate(R.layout.comment_item, parent, false);

      viewHolder = new CommentViewHolder2();
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.comment_item_user_name);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.comment_item_time);
      viewHolder.contentView = (EmojiTextView) convertView.findViewById(R.id.comment_item_content);
      viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.comment_item_user_avatar);
      viewHolder.voteCheckBox = (CheckBox) convertView.findViewById(R.id.comment_item_vote);
      viewHolder.voteCheckBox.setOnCheckedChangeListener(this);
      viewHolder.divider = convertView.findViewById(R.id.comment_item_divider);
      viewHolder.avatarView.setOnClickListener(this);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (CommentViewHolder2) convertView.getTag();
    }

    CommentInfo info = getItem(position);
    // The tag is set before setChecked below, which fires onCheckedChanged. Because the tag
    // already points to this row's info, and a checked state only comes from info.isVote being
    // true, binding never sends a vote.
    viewHolder.voteCheckBox.setTag(info);
    if (info != null) {

      ImageLoader.getInstance().displayImage(viewHolder.avatarView, info.mAvatarUrl, null, R.drawable.sdk_comment_default_img,
          viewHolder.avatarView.getWidth(), viewHolder.avatarView.getHeight());
      viewHolder.avatarView.setTag(info.uri);
      viewHolder.voteCheckBox.setChecked(info.isVote);
      // Once voted, the box stops taking clicks, which keeps the one-vote-per-comment rule in the
      // UI.
      viewHolder.voteCheckBox.setClickable(!info.isVote);
      viewHolder.voteCheckBox.setText(String.valueOf(info.vote));

      viewHolder.nameView.setText(info.username);
      viewHolder.timeView.setText(info.time_desc);

      viewHolder.contentView.setText(info.mContent);

      // The divider is reset to visible first because a recycled view may have been the last row
      // earlier. With 5 items, only position 4 then hides it.
      viewHolder.divider.setVisibility(View.VISIBLE);

      if (position == getCount() - 1) {
        viewHolder.divider.setVisibility(View.INVISIBLE);
      }
    }
    return convertView;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView instanceof CheckBox == false) {
      return;
    }
    if (isChecked) {
      Object tag = buttonView.getTag();
      if (tag != null && tag instanceof CommentInfo) {
        CommentInfo info = (CommentInfo) tag;
        // The isVote check stops a second increment if the box is checked again. The count is
        // raised locally at once, without waiting for the request result.
        if (!info.isVote) {
          info.vote++;
          submitVote(info.messageId, articleId);
          info.isVote = true;
          buttonView.setClickable(false);
          ((CheckBox) buttonView).setText(String.valueOf(info.vote));
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The tag is the user uri set in getView; a null or empty uri does nothing.
    String uri = (String) v.getTag();
    if (!TextUtils.isEmpty(uri)) {
      UriLauncher.openUri(v.getContext(), uri);
    }
  }
}
