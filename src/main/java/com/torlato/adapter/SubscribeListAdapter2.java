/*
 * Shows live subscriptions in a RecyclerView, each row built as a SubscribeViewHolder2 from
 * subscribe_list_item. Binding loads a cover at a 1.77 width-to-height ratio through Glide,
 * shortens long titles and comments, and sets the follow button from SubscribeManager's pending
 * state. It shows a colored tag only when both the tag text and the tag color are present. The
 * context must be a SubscribeListActivity, because the button listener uses it to start login;
 * setModels swaps the whole list and redraws.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.manager.SubscribeManager;
import com.torlato.model.LiveSubscribeListModel;
import com.torlato.movie.activity.SubscribeListActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;

import java.util.List;

public class SubscribeListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private LayoutInflater inflater;
    /**
     * Read by SubscribeButtonListener and SubscribeItemClickListener, which index it by the
     * holder's position when a row is tapped.
     */
    List<LiveSubscribeListModel> models;
    final SubscribeListActivity activity;

    public SubscribeListAdapter2(Context context, List<LiveSubscribeListModel> models) {
        this.context = context;
        // The cast throws ClassCastException if the context is not a SubscribeListActivity.
        this.activity = (SubscribeListActivity) context;
        this.inflater = LayoutInflater.from(context);
        this.models = models;

    }

    @Override
    public int getItemCount() {
        // models must be non-null, since its size is read without a check.
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SubscribeViewHolder2(this, inflater.inflate(R.layout.subscribe_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubscribeViewHolder2) {

            SubscribeViewHolder2 viewHolder = (SubscribeViewHolder2) holder;
            LiveSubscribeListModel model = models.get(position);
            int screenWidth = DisplayUtils.getScreenWidth(context);
            // Same ratio SubscribeViewHolder2 uses for the cover height, so the requested image
            // fits the cover's width and height.
            float ratio = 1.77F;

            Glide.with(context)
                    .load(ImageUrlUtils.resizeImageUrl(models.get(position).getCover(), screenWidth, ratio))
                    .placeholder(R.drawable.sdk_default_img_16_9)
                    .error(R.drawable.sdk_default_img_16_9)
                    .into(viewHolder.coverView);
            LogUtils.d(ImageUrlUtils.resizeImageUrl(models.get(position).getCover(), screenWidth, ratio));
            if (!TextUtils.isEmpty(model.getTitle())) {
                String title = model.getTitle();
                // Titles longer than 13 characters are cut to 13 plus three dots; e.g. a
                // 20-character title shows its first 13 characters followed by the dots.
                if (title.length() > 13) {
                    viewHolder.titleView.setText(title.substring(0, 13) + "...");
                } else {
                    viewHolder.titleView.setText(title);
                }

            }
            if (!TextUtils.isEmpty(model.getComment())) {
                String comment = model.getComment();
                // Comments are cut the same way, at 16 characters.
                if (comment.length() > 16) {
                    viewHolder.commentView.setText(comment.substring(0, 16) + "...");
                } else {
                    viewHolder.commentView.setText(comment);
                }

            }

            // The follow state comes from SubscribeManager on each bind rather than from the
            // model.
            boolean isPending = SubscribeManager.getInstance().isPending(models.get(position).getId() + "");
            viewHolder.followButton.setChecked(isPending);
            // The tag is shown again on each bind, then hidden below if the item lacks a tag or
            // tag color.
            viewHolder.tagView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getTag())) {
                viewHolder.tagView.setText(model.getTag());
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getTagcolor())) {
                try {
                    // mutate gives this view its own drawable, so recoloring one tag does not
                    // change other rows that share the background. A failed cast or a color string
                    // that Color.parseColor rejects hides the tag instead of crashing.
                    GradientDrawable drawable = (GradientDrawable) viewHolder.tagView.getBackground().mutate();
                    drawable.setColor(Color.parseColor(model.getTagcolor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.tagView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
        }
    }

    public void setModels(List<LiveSubscribeListModel> models) {
        this.models = models;
        // Replaces the list reference and redraws every row. The listeners read models through the
        // adapter, so they see the new list.
        notifyDataSetChanged();
    }
}
