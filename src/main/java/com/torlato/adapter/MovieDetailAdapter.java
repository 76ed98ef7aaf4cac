/*
 * Lists comments on a movie, each with the author's avatar, name, time, text, a VIP crown and a
 * vote checkbox that shows the count. The adapter itself is the click listener for every vote box.
 * Each bind stores the comment as the box's tag, and onClick reads it back to flip the local
 * isVote flag and update the count text. It then sends a vote request for that comment under the
 * movie id given through setMoiveId.
 */
package com.torlato.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlato.httprequest.CommentVoteRequest;
import com.torlato.model.MovieDetailBean;
import com.torlato.movie.R;
import com.torlato.utils.UMengClickAgentUtils;
import com.torlato.utils.UriHelper;
import com.torlato.widget.RoundImageView;
import com.torlato.widget.UserHeadWidget;

import net.tsz.afinal.FinalBitmap;

public class MovieDetailAdapter extends BaseListAdapter<MovieDetailBean.Comment> implements View.OnClickListener {

    public class ViewHolder {
        public RoundImageView photoImage;
        public UserHeadWidget userHeadWidget;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public CheckBox voteCheck;
    }

    /**
     * Must be set before any vote, since voteRequest sends it with every request.
     */
    private String mMovieId;

    public void setMoiveId(String movieId) {
        this.mMovieId = movieId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view without a holder tag is rebuilt rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(getAppContext()).inflate(R.layout.adapter_movie_detail, null);
            viewHolder = new ViewHolder();

            viewHolder.userHeadWidget = (UserHeadWidget) convertView.findViewById(R.id.adapter_detail_image);
            viewHolder.userHeadWidget.setOnClickListener(null);
            viewHolder.photoImage = viewHolder.userHeadWidget.getImageView();
            viewHolder.photoImage.setEdge(1.0f);

            viewHolder.voteCheck = (CheckBox) convertView.findViewById(R.id.adapter_detail_vote_check);
            viewHolder.voteCheck.setOnClickListener(this);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.adapter_detail_name_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.adapter_detail_time_text);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.adapter_detail_content_text);

            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        
        MovieDetailBean.Comment detailBean = items.get(position);
        FinalBitmap.getInstance().display(viewHolder.photoImage, detailBean.headurl, null, R.drawable.my_header_default, viewHolder.photoImage.getWidth(), viewHolder.photoImage.getHeight());
        viewHolder.nameText.setText(detailBean.name);
        viewHolder.timeText.setText(detailBean.time_desc);
        viewHolder.voteCheck.setChecked(detailBean.isVote);
        // The shown count adds the user's own vote, e.g. vote 4 with isVote true displays 5; a
        // count of 0 leaves the text empty.
        int vote = detailBean.isVote ? detailBean.vote + 1 : detailBean.vote;
        Log.i("wlc", detailBean.content + ";" + vote + "|" + detailBean.vote);
        viewHolder.voteCheck.setText(vote == 0 ? "" : vote + "");
        viewHolder.voteCheck.setTag(detailBean);
        viewHolder.voteCheck.setChecked(detailBean.isVote);
        // A box already voted on cannot be tapped, so each comment takes at most one vote from
        // this list.
        viewHolder.voteCheck.setClickable(!detailBean.isVote);
        viewHolder.contentText.setText(detailBean.content);

        viewHolder.userHeadWidget.setTag(detailBean);

        // Only vip_type 1 shows the crown; the else branch clears it on recycled rows.
        if (detailBean.vip_type == 1) {
            viewHolder.userHeadWidget.showCrown(true);
        } else {
            viewHolder.userHeadWidget.showCrown(false);
        }

        return convertView;
    }

    private void setCompoundRightDrawable(TextView tv, int imageId) {
        Drawable drawable = getAppContext().getResources().getDrawable(imageId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        // 评论点赞
        int id = v.getId();
        if (id == R.id.adapter_detail_vote_check) {
            CheckBox checkBox = (CheckBox) v;
            // Disables the box after one tap to block repeated requests; each bind makes the box
            // clickable again only for a comment not yet voted on.
            checkBox.setClickable(false);
            if (v.getTag() != null && v.getTag() instanceof MovieDetailBean.Comment) {
                MovieDetailBean.Comment bean = (MovieDetailBean.Comment) v.getTag();
                // Only the in-memory flag changes; the next bind reads it to choose the count and
                // whether the box is clickable.
                bean.isVote = !bean.isVote;
                voteRequest(bean.msgid);
                // A CheckBox toggles its checked state before this listener runs, so isChecked is
                // already the new state, e.g. tapping an unvoted comment with vote 4 shows 5.
                int vote = checkBox.isChecked() ? bean.vote + 1 : bean.vote;
                checkBox.setText(vote == 0 ? "" : vote + "");
            }

        } else if (id == R.id.adapter_detail_image) {
            MovieDetailBean.Comment comment = (MovieDetailBean.Comment) v.getTag();
            UriHelper.startActivity(v.getContext(), comment.uri);
        }
    }

    private void voteRequest(String id) {
        UMengClickAgentUtils.onEvent("movie_detail_comment_vote");
        // Logs an analytics event first, then sends the comment id, the movie id, a fixed "1" and
        // "video" on the request's pool executor.
        CommentVoteRequest mCommentVote = new CommentVoteRequest();
        mCommentVote
                .executeOnPoolExecutor(id, this.mMovieId, String.valueOf(1), "video");
    }
}
