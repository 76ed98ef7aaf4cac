/*
 * Shows recommended movies with a title, comment and cover, sizing each cover to half of the
 * screen width less 25 pixels, at a 16:9 ratio. The cover width is computed once in the
 * constructor; getView inflates a fresh row on each call, applies that size and binds it through
 * bindRecommend, which loads the resized cover URL with Glide.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlato.R;
import com.torlato.model.RecomMoveInfo;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;

import java.util.List;

public class RecommendMovieAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Raw List; getView casts each element to RecomMoveInfo, and a null list gives a count of 0.
	 */
	public List movies;
	public int screenWidth;
	public int coverWidth;

	public RecommendMovieAdapter(Context context, List<RecomMoveInfo> moves) {
		this.context = context;
		this.movies = moves;
		// A 1080-pixel screen gives (1080 - 25) / 2 = 527 for the cover width.
		screenWidth = (int) DisplayUtils.getScreenWidth(context);
		coverWidth = (screenWidth - 25) / 2;
	}

	@Override
	public int getCount() {
		return (movies != null ? movies.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setCoverSize(ImageView coverImg) {
		ViewGroup.LayoutParams coverParams = coverImg.getLayoutParams();
		// Height is 9/16 of the width with integer division; a width of 527 gives 527 * 9 / 16 =
		// 296.
		coverParams.height = coverWidth * 9 / 16;
		coverParams.width = coverWidth;
		coverImg.setLayoutParams(coverParams);
	}

	public void bindRecommend(RecommendMovieViewHolder holder, RecomMoveInfo recommendInfo) {
		// A null element leaves the freshly inflated row unbound.
		if (recommendInfo != null) {
			holder.titleText.setText(recommendInfo.title);
			holder.commentText.setText(recommendInfo.comment);

			final String url = ImageUrlUtils.resizeImageUrl(recommendInfo.h_m_cover,
					coverWidth, 1.77F);
			// The same default cover shows while loading and when loading fails.
			Glide.with(context).load(url).placeholder(R.drawable.default_cover_240_w).error(R.drawable.default_cover_240_w).into(holder.coverImage);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendMovieViewHolder hotLineViewHolder = null;

		// every row is inflated anew; the recycled view is never reused
		if (true) {
			hotLineViewHolder = new RecommendMovieViewHolder(this);
			convertView = View.inflate(parent.getContext(),
					R.layout.recommondation_list_item, null);
			hotLineViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.cover_image);
			hotLineViewHolder.commentText = (TextView) convertView.findViewById(R.id.comment_text);
			hotLineViewHolder.titleText = (TextView) convertView
					.findViewById(R.id.recom_movie_title);
			setCoverSize(hotLineViewHolder.coverImage);
			convertView.setTag(hotLineViewHolder);
		} else {
			hotLineViewHolder = (RecommendMovieViewHolder) convertView.getTag();
		}
		bindRecommend(hotLineViewHolder, (RecomMoveInfo) movies.get(position));

		return convertView;
	}

}
