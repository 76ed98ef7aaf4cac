/*
 * Looks up a subscription row's cover, title, comment, tag and follow button once per row view,
 * and sizes the cover from a 1.77 width-to-height ratio. It also attaches the click listener for
 * the row and the state listener for the button. Both listeners hold this holder and read its
 * position at click time, so a rebound holder acts on its current row.
 */
package com.torlato.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.utils.DisplayUtils;
import com.torlato.widget.MultiStateButton;

public class SubscribeViewHolder2 extends RecyclerView.ViewHolder {
    ImageView coverView;
    MultiStateButton followButton;
    TextView tagView;
    TextView titleView;
    TextView commentView;
    final SubscribeListAdapter2 adapter;

    public SubscribeViewHolder2(SubscribeListAdapter2 adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        coverView = (ImageView) itemView.findViewById(R.id.subscribe_cover);
        followButton = (MultiStateButton) itemView.findViewById(R.id.subscribe_follow);
        tagView = (TextView) itemView.findViewById(R.id.subscribe_tag);
        titleView = (TextView) itemView.findViewById(R.id.subscribe_text_title);
        commentView = (TextView) itemView.findViewById(R.id.subscribe_text_comment);
        // The height is set only when the cover already has layout params from inflation.
        if (coverView.getLayoutParams() != null) {
            float ratio = 1.77F;
            int height = DisplayUtils.getRatioHeight(adapter.context, ratio);

            coverView.getLayoutParams().height = height;
        }
        itemView.setOnClickListener(new SubscribeItemClickListener(this, adapter));
        followButton.setChangeStateListener(new SubscribeButtonListener(this, adapter));
    }
}
