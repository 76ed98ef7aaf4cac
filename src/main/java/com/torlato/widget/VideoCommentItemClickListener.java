/*
 * Opens CommentDetailActivity for a tapped comment row. It always passes the object type "video"
 * and, when the row holds an item, that item's video id and title.
 */
package com.torlato.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlato.model.CommentsInfo;
import com.torlato.movie.CommentDetailActivity;

class VideoCommentItemClickListener implements AdapterView.OnItemClickListener {

	final VideoCommentWidget widget;
	final Context context;

	VideoCommentItemClickListener(VideoCommentWidget widget, Context context) {
		this.widget = widget;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The activity starts even when the adapter returns null; in that case only the otype
		// extra is set.
		Intent comment_intent = new Intent(context, CommentDetailActivity.class);
		comment_intent.putExtra("otype", "video");
		// The item must be a CommentsInfo, or the cast throws a ClassCastException.
		CommentsInfo info = (CommentsInfo) (parent.getAdapter().getItem(
				position));
		if (info != null) {
			comment_intent.putExtra("id", info.videoInfo.videoid);
			comment_intent.putExtra("title", info.videoInfo.title);
		}

		context.startActivity(comment_intent);
	}

}
