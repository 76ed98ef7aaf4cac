/*
 * Shows one image row per entry of the list passed in, with a black background colour set on each
 * row's state label. The list only sets the row count: onBindViewHolder reads nothing from it and
 * takes the image URL from ImageUrlUtils.getImageUrls() at the same position. There is a single
 * view type, so onCreateViewHolder ignores viewType.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.movie.R;
import com.torlato.movie.activity.ImageUrlUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 电影详情Adapter
 * 
 */
public class LiveDetailSeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater mInflater;
	private List<LiveDetailPlayerModel.LiveDetailList> mDatas;
	private Context context;

	public LiveDetailSeatAdapter(Context context, List<LiveDetailPlayerModel.LiveDetailList> datats) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = datats;
	}
	
	public void setData(List<LiveDetailPlayerModel.LiveDetailList> datats) {
		// Only the list reference is replaced; every row is then rebound.
		this.mDatas = datats;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		// The row count is the list's size, and each position also indexes the URL array read in
		// onBindViewHolder.
		return mDatas.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		holder = new SeatViewHolder(mInflater.inflate(R.layout.live_detail_seat_item, parent, false));

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof SeatViewHolder) {
			ImageView img = ((SeatViewHolder) holder).img;

			FinalBitmap.getInstance().display(img, ImageUrlUtils.getImageUrls()[position], R.drawable.home_movie_default, R.drawable.home_movie_default);
		}

	}

	public class SeatViewHolder extends RecyclerView.ViewHolder {

		ImageView img;
		TextView live_state;
		TextView live_site_name;

		public SeatViewHolder(View itemView) {
			super(itemView);

			img = (ImageView) itemView.findViewById(R.id.live_seat_img);
			live_state = (TextView) itemView.findViewById(R.id.live_state);
			live_site_name = (TextView) itemView.findViewById(R.id.live_site_name);

			live_state.getBackground();
			// The cast needs the live_state background from the layout to be a GradientDrawable,
			// such as a shape drawable; any other background type throws ClassCastException here.
			GradientDrawable myGrad = (GradientDrawable) live_state.getBackground();
			// Done once per holder in the constructor rather than per bind, so every row's label
			// gets the same colour.
			myGrad.setColor(context.getResources().getColor(R.color.torlato_black));

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

		public void render(String detailBean) {

		}
	}
}
