/*
 * Lists Trailer items through the load-more RecyclerView base, each in a TrailerHolder with a
 * cover a third of the screen wide, a title, a play count and a publish time. It repeats the
 * sizing and formatting LiveDetailAdapter uses for blooper rows and inflates the same row layout.
 */
package com.torlato.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlato.model.LiveDetailPlayerModel.Trailer;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;
import com.torlato.utils.TimeUtils;
import com.torlato.widget.recycleviewLoadMore.FullSpanLoadMoreAdapter;

import java.util.List;

public class TrailerAdapter extends FullSpanLoadMoreAdapter<Trailer> {

    Context context;
    private LayoutInflater inflater;
    public int screenWidth;
    public int itemWidth;

    public TrailerAdapter(Context context, List<Trailer> lists) {
        super(lists);
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = (int) DisplayUtils.getScreenWidth(context);
        // Same cover width rule as LiveDetailAdapter, e.g. a 720 screen gives (720 - 25) / 3 =
        // 231.
        itemWidth = (screenWidth - 25) / 3;
    }


    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Trailer model) {
        if (viewHolder instanceof TrailerHolder) {
            TrailerHolder holder = (TrailerHolder) viewHolder;
            // Layout params are set before Glide loads so the image targets the final cover size.
            resizeCover(holder.cover);
            String resizeCover = ImageUrlUtils.resizeImageUrl(model.getH_m_cover(), itemWidth, 1.77F);
            Glide.with(context).load(resizeCover)
                    .placeholder(2130837678)
                    .error(2130837678)
                    .into(holder.cover);
            holder.title.setText(model.getTitle());
            holder.playCount.setText(model.getPlaycount() + "次播放");
            // onlinetime is converted to a Long and scaled by 1000 before formatting, then the
            // publish suffix is appended.
            String date = TimeUtils.formatTime(Long.valueOf(model.getOnlinetime()) * 1000, "yyyy-MM-dd HH:mm");
            holder.date.setText(date + "发布");
        }
    }

    @Override
    protected void bindHeader(View header) {

    }

    @Override
    protected void bindFooter(View header) {

    }

    public void resizeCover(ImageView coverView) {
        ViewGroup.LayoutParams params = coverView.getLayoutParams();
        // Integer 16:9 height, e.g. 231 * 9 / 16 = 129.
        params.height = itemWidth * 9 / 16;
        params.width = itemWidth;
        coverView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // This layout is shared with LiveDetailAdapter's blooper rows, so TrailerHolder finds the
        // same view ids as BlooperHolder.
        View root = inflater.inflate(2130903196, parent, false);
        return new TrailerHolder(this, root);
    }
}
