/*
 * Lists suggested videos in a RecyclerView; each row is a SuggestVideoItemWidget that also serves
 * as the holder's view. The adapter is the click listener for every row. A tap reads the
 * SuggestVideo from the view's tag and opens its uri. It finishes the current screen when that
 * screen is a MovieDetailPlayActivity, and records a click event.
 */
package com.torlato.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.model.DetailInfo.SuggestVideo;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.UmengClickUtils;
import com.torlato.utils.UriLauncher;
import com.torlato.widget.SuggestVideoItemWidget;

import java.util.ArrayList;

public class SuggestAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<SuggestVideo> suggestions = new ArrayList<SuggestVideo>();

    private Context context;

    public SuggestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SuggestViewHolder) holder,position);
    }

    public void bindItem(SuggestViewHolder holder, int position) {
        holder.videoView.setData(suggestions.get(position));
    }

    public SuggestViewHolder createItemView(ViewGroup parent, int viewType) {
        SuggestVideoItemWidget videoView = new SuggestVideoItemWidget(context);
        videoView.setOnClickListener(this);
        // The divider line is chosen when the view is created, not on bind, by comparing viewType
        // with the last index; e.g. with 4 suggestions only viewType 3 hides it.
        videoView.setLineVisibility(viewType == (suggestions.size() - 1) ? View.GONE : View.VISIBLE);
        return new SuggestViewHolder(videoView);
    }

    @Override
    public void onClick(View v) {
        // The tag must hold the row's SuggestVideo; this cast and the uri read assume it is
        // non-null.
        SuggestVideo suggestVideo = (SuggestVideo) v.getTag();
        UriLauncher.openUri(context, suggestVideo.uri);
        if(context instanceof MovieDetailPlayActivity){
            ((MovieDetailPlayActivity)context).finish();
        }
        UmengClickUtils.onEvent("movie_detail_suggest");
    }
}
