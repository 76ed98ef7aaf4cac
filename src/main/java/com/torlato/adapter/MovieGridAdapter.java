/*
 * Fills a grid with a cover, corner tag, title and comment for each film from one of three lists.
 * The constructor receives all three, and the first non-null list, checked in the order new, hot,
 * VR, drives getCount, getItem and getView. itemWidth is half the screen width less a fixed
 * margin, and each cover is sized once, when its view is inflated, to that width with a height of
 * width * 9 / 16. A tap on any cover opens MovieDetailPlayActivity with the film's id under "id".
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlato.R;
import com.torlato.model.BigMovieBean;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;

import java.util.ArrayList;

/**
 * 影库列表适配器，展示电影的图片，标签
 */
public class MovieGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	Context context;

	// 新片速递
	private ArrayList<BigMovieBean.NewfilmModel> newFilms;
	// 热播推荐
	private ArrayList<BigMovieBean.HotonlineModel> hotOnlines;

	// vr影片
	private ArrayList<BigMovieBean.VRfilmModel> vrFilms;
	// 每项的宽度
	public int itemWidth;

	public MovieGridAdapter(Context context, ArrayList<BigMovieBean.NewfilmModel> newFilms,
	                        ArrayList<BigMovieBean.HotonlineModel> hotOnlines, ArrayList<BigMovieBean.VRfilmModel> vrFilms) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.newFilms = newFilms;
		this.hotOnlines = hotOnlines;
		this.vrFilms = vrFilms;

		// Example: a 1080 px wide screen gives (1080 - 25) / 2 = 527 with integer division.
		itemWidth = ((int) DisplayUtils.getScreenWidth(context) - 25) / 2;

	}

	/**
	 * 根据屏幕宽度调整视频显示的尺寸
	 */
	public void adjustCoverSize(ImageView iv) {
		android.view.ViewGroup.LayoutParams params = iv.getLayoutParams();
		// With itemWidth 527, the height is 527 * 9 / 16 = 296 after integer division.
		params.height = (itemWidth * 9) / 16;
		params.width = itemWidth;
		iv.setLayoutParams(params);
	}

	// 最多显示6项，不足时取偶数个
	@Override
	public int getCount() {
		if (newFilms != null) {
			// At most 6 items show, and a shorter list is cut to an even count: 5 items give 4, 4
			// give 4, 1 gives 0 and 9 give 6.
			return (newFilms.size() <= 6) ? (newFilms.size() % 2 == 0 ? newFilms.size() : newFilms.size() - 1) : 6;
		} else if (hotOnlines != null) {
			return (hotOnlines.size() <= 6) ? (hotOnlines.size() % 2 == 0 ? hotOnlines.size() : hotOnlines.size() - 1)
			                                : 6;
		} else if (vrFilms != null) {
			return (vrFilms.size() <= 6) ? (vrFilms.size() % 2 == 0 ? vrFilms.size() : vrFilms.size() - 1) : 6;
		} else {
			// With all three lists null the grid is empty.
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Uses the same list priority as getCount.
		return newFilms != null ? newFilms.get(position)
		                        : (hotOnlines != null ? hotOnlines.get(position) : vrFilms.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MovieViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.movie_item_layout, null);
			viewHolder = new MovieViewHolder(this);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_cover_movie_item);
			viewHolder.tag = (TextView) convertView.findViewById(R.id.tv_corner_sign);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_movie_item);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment_movie_item);
			// Sizing happens only here, so reused views keep the size they got when first
			// inflated.
			adjustCoverSize(viewHolder.cover);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MovieViewHolder) convertView.getTag();
		}

		if (newFilms != null) {
			final BigMovieBean.NewfilmModel model = newFilms.get(position);
			// The resized URL is requested with itemWidth and the factor 1.77f. The same
			// placeholder shows while loading and on error.
			String url = ImageUrlUtils.resizeImageUrl(model.getPicUrl(), itemWidth, 1.77f);
			Glide.with(context).load(url).placeholder(R.drawable.item_placeholder_img).error(R.drawable
				                .item_placeholder_img).into(viewHolder.cover);
			// The corner tag shows only when both its text and its color are non-empty; otherwise
			// it is hidden, so a recycled item does not keep an old tag.
			if (!TextUtils.isEmpty(model.getTag()) && !TextUtils.isEmpty(model.getTagcolor())) {
				viewHolder.tag.setVisibility(View.VISIBLE);
				viewHolder.tag.setText("" + model.getTag());
				try {
					// mutate() gives this view its own drawable state, so recoloring it does not
					// change other views that share the same background. An unreadable color
					// string or a background that is not a GradientDrawable is caught and printed,
					// and the tag keeps its earlier color.
					GradientDrawable drawable =(GradientDrawable) viewHolder.tag.getBackground().mutate();
					drawable.setColor(Color.parseColor(model.getTagcolor()));
				}catch (Exception e){
					e.printStackTrace();
				}

			} else {
				viewHolder.tag.setVisibility(View.GONE);
			}
			// Concatenating with "" hands setText a String even when the title or comment is null.
			viewHolder.title.setText("" + model.getTitle());
			viewHolder.comment.setText("" + model.getComment());

			// Each bind replaces the listener, which captures this position's model.
			viewHolder.cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MovieDetailPlayActivity.class);
					intent.putExtra("id", model.getId());
					context.startActivity(intent);
				}
			});
		} else if (hotOnlines != null) {
			final BigMovieBean.HotonlineModel model = hotOnlines.get(position);
			String url = ImageUrlUtils.resizeImageUrl(model.getPicUrl(), itemWidth, 1.77f);
			Glide.with(context).load(url).placeholder(R.drawable.item_placeholder_img).error(R.drawable
				                .item_placeholder_img).into(viewHolder.cover);

			// Same tag rules as for new films.
			if (!TextUtils.isEmpty(model.getTag()) && !TextUtils.isEmpty(model.getTagcolor())) {
				viewHolder.tag.setVisibility(View.VISIBLE);
				viewHolder.tag.setText("" + model.getTag());
				try {
					GradientDrawable drawable =(GradientDrawable) viewHolder.tag.getBackground().mutate();
					drawable.setColor(Color.parseColor(model.getTagcolor()));
				}catch (Exception e){
					e.printStackTrace();
				}

			} else {
				viewHolder.tag.setVisibility(View.GONE);
			}
			viewHolder.title.setText("" + model.getTitle());
			viewHolder.comment.setText("" + model.getComment());

			viewHolder.cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MovieDetailPlayActivity.class);
					intent.putExtra("id", model.getId());
					context.startActivity(intent);
				}
			});
		} else {
			// Reached only when both other lists are null. VR items take their image from getCover
			// and never show a tag.
			final BigMovieBean.VRfilmModel model = vrFilms.get(position);
			String url = ImageUrlUtils.resizeImageUrl(model.getCover(), itemWidth, 1.77f);
			Glide.with(context).load(url).placeholder(R.drawable.item_placeholder_img).error(R.drawable
				                .item_placeholder_img).into(viewHolder.cover);
			viewHolder.tag.setVisibility(View.GONE);
			viewHolder.title.setText("" + model.getTitle());
			viewHolder.comment.setText("" + model.getComment());

			viewHolder.cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MovieDetailPlayActivity.class);
					intent.putExtra("id", model.getId());
					context.startActivity(intent);
				}
			});

		}

		return convertView;
	}

}
