/*
 * Feeds LiveListModel entries to a load-more RecyclerView base, filling each LiveListHolder with a
 * cover, a row of heads, a shortened title and comment, and a status badge. bindItem and
 * createItemViewHolder are the hooks supplied to FullSpanLoadMoreAdapter; header and footer
 * binding do nothing.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torlato.model.LiveListModel;
import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;
import com.torlato.widget.recycleviewLoadMore.FullSpanLoadMoreAdapter;

import java.util.List;

public class LiveListAdapter extends FullSpanLoadMoreAdapter<LiveListModel> {

    private LayoutInflater inflater;
    Context context;

    public LiveListAdapter(Context context, List<LiveListModel> lists) {
        super(lists);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, LiveListModel model) {
        if (viewHolder instanceof LiveListHolder) {
            LiveListHolder holder = (LiveListHolder) viewHolder;
            // The cover URL is resized for the full screen width at a 1.77 ratio, the same ratio
            // LiveListHolder uses for the view height.
            String resizeCover = ImageUrlUtils.resizeImageUrl(model.getCover(), DisplayUtils.getScreenWidth(context), 1.77F);
            Glide.with(context).load(resizeCover).placeholder(2130837675).error(2130837675).into(holder.cover);
            holder.headList.setHeadList(model.getAct());
            if (!TextUtils.isEmpty(model.getTitle())) {
                String title = model.getTitle();
                // Titles longer than 13 characters are cut to 13 plus an ellipsis, so a
                // 20-character title shows its first 13 and "...". An empty or null title skips
                // setText, leaving whatever the view already had.
                if (title.length() > 13) {
                    holder.titleView.setText(title.substring(0, 13) + "...");
                } else {
                    holder.titleView.setText(title);
                }
            }

            if (!TextUtils.isEmpty(model.getComment())) {
                String comment = model.getComment();
                // Comments follow the same scheme with a 16-character limit.
                if (comment.length() > 16) {
                    holder.commentView.setText(comment.substring(0, 16) + "...");
                } else {
                    holder.commentView.setText(comment);
                }
            }

            // Each badge background is mutated before recoloring so the color change stays on this
            // view's drawable; the background must be a GradientDrawable for the cast to succeed.
            if (model.getLiveing()) {
                holder.statusLabel.setText("LIVE直播中");
                ((GradientDrawable) holder.statusLabel.getBackground().mutate()).setColor(context.getResources().getColor(R.color.torlato_theme_color));
            } else {
                holder.statusLabel.setText("回看");
                ((GradientDrawable) holder.statusLabel.getBackground().mutate()).setColor(context.getResources().getColor(R.color.torlato_gray4));
            }
        }

    }

    @Override
    protected void bindHeader(View header) {

    }

    @Override
    protected void bindFooter(View header) {

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same row layout whatever the viewType.
        View root = inflater.inflate(2130903192, parent, false);
        return new LiveListHolder(this, root);
    }

}
