/*
 * Lists suggested videos, each drawn by a VideoItemView that uses this adapter as its click
 * listener. A click opens the suggestion's uri through UriHelper, closes the current screen when
 * it is a MovieDetailPlayActivity, and records a click event.
 */
package com.torlato.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlato.model.DetailInfo;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.UMengClickAgentUtils;
import com.torlato.utils.UriHelper;
import com.torlato.widget.VideoItemView;

import java.util.ArrayList;

public class VideoDetailViewAdapter extends RecyclerView.Adapter<VideoDetailViewAdapter.DetailViewHolder> implements
		View.OnClickListener {
	private ArrayList<DetailInfo.SuggestVideo> mList = new ArrayList<DetailInfo.SuggestVideo>();
	private Context mContext;

	public VideoDetailViewAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies the given items into the adapter's own list; a null or empty list just clears it.
	 */
	public void setData(ArrayList<DetailInfo.SuggestVideo> list) {
		mList.clear();
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public void onBindViewHolder(DetailViewHolder holder, int position) {
		holder.view.setData(mList.get(position));
	}

	@Override
	public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		VideoItemView view = new VideoItemView(mContext);
		view.setOnClickListener(this);
		view.setLineVisibility((viewType == mList.size() - 1) ? View.GONE : View.VISIBLE);
		return new DetailViewHolder(view);
	}

	public static class DetailViewHolder extends RecyclerView.ViewHolder {
		public VideoItemView view;

		public DetailViewHolder(View view) {
			super(view);
			this.view = (VideoItemView) view;
		}
	}

	@Override
	public void onClick(View v) {
		// The SuggestVideo is read back from the clicked view's tag rather than looked up by
		// position.
		DetailInfo.SuggestVideo data = (DetailInfo.SuggestVideo) v.getTag();

		UriHelper.startActivity(mContext, data.uri);
		// Finishing the detail player means that going back from the started screen does not
		// return to this one.
		if (mContext instanceof MovieDetailPlayActivity) {
			((MovieDetailPlayActivity) mContext).finish();
		}
		UMengClickAgentUtils.onEvent("movie_detail_suggest");
	}
}
