/*
 * Feeds a list view from a list of HotonLineMovieModel items, one row per movie showing a cover,
 * an optional colored tag and a shortened comment. getView inflates the row layout once per new
 * row, caches its child views in a HotLineMovieViewHolder stored as the row's tag, and rebinds
 * them on every call, recycled rows included. Tapping a cover starts MovieDetailPlayActivity with
 * that movie's id, using the Context given to the constructor.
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

import com.torlato.R;
import com.torlato.model.HotonLineMovieModel;
import com.torlato.play.MovieDetailPlayActivity;

import image.loader.core.ImageLoader;

import java.util.List;

public class HotLineMovieAdapter extends BaseAdapter {
	/**
	 * Stored as the caller passed it; the adapter has no setter, so this is the only source of
	 * rows.
	 */
	private List<HotonLineMovieModel> movies;
	Context context;
	private LayoutInflater inflater;
	
	public HotLineMovieAdapter(Context mContext,List<HotonLineMovieModel> movies){
		this.context=mContext;
		this.inflater=LayoutInflater.from(this.context);
		this.movies=movies;
	}

	@Override
	public int getCount() {
		// Both branches yield movies.size(); an empty list gives 0.
		return movies.size()==0?0:movies.size();
	}

	@Override
	public Object getItem(int postion) {
		return movies.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotLineMovieViewHolder hotLineViewHolder=null;
		if(convertView==null){
			// With a null root, the layout parameters declared on the layout's root element are
			// not applied.
			convertView=inflater.inflate(R.layout.hotoccur_listview_item, null);	//获得要显示的布局//
			hotLineViewHolder = new HotLineMovieViewHolder(this);
			hotLineViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.imv_hot_occur_listview_item_cover);
			hotLineViewHolder.tagText= (TextView) convertView.findViewById(R.id.txv_hot_occur_listview_item_tag);
			hotLineViewHolder.subtitleText= (TextView) convertView.findViewById(R.id.txv_hot_occur_listview_item_name);
			hotLineViewHolder.commentText= (TextView) convertView.findViewById(R.id.txv_hot_occur_listview_item_des);
			convertView.setTag(hotLineViewHolder);
		}else{
			hotLineViewHolder = (HotLineMovieViewHolder) convertView.getTag();
		}
		
		final HotonLineMovieModel model=movies.get(position);
		// The name field is cleared on every bind; no model field is shown in it.
		hotLineViewHolder.subtitleText.setText("");
		// Comments longer than 14 characters are cut to their first 14 with "..." appended; a
		// 20-character comment shows 14 characters plus "...", a 14-character one shows whole.
		if (model.getComment().length()>14) {
			hotLineViewHolder.commentText.setText(model.getComment().substring(0, 14)+"...");
		}else{
			hotLineViewHolder.commentText.setText(""+model.getComment());
		}
		
		// The tag shows only when both its text and its color string are non-empty; otherwise it
		// is hidden, which also hides a tag left on a recycled row.
		if (TextUtils.isEmpty(model.getTag())||TextUtils.isEmpty(model.getTagcolor())) {
			hotLineViewHolder.tagText.setVisibility(View.GONE);
		}else{
			hotLineViewHolder.tagText.setVisibility(View.VISIBLE);
			hotLineViewHolder.tagText.setText(""+model.getTag());
			try {
				// mutate() gives this view its own background drawable, so recoloring one row's
				// tag leaves other rows alone. Any exception here, such as a color string
				// parseColor rejects or a background that is not a GradientDrawable, is printed
				// and the tag keeps the color it already had.
				GradientDrawable gd=(GradientDrawable) hotLineViewHolder.tagText.getBackground().mutate();
				gd.setColor(Color.parseColor(model.getTagcolor()));	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		//设置Cover//
		ImageLoader.getInstance().displayImage(hotLineViewHolder.coverImage, model.getCover(),null, 2130837675,hotLineViewHolder.coverImage.getWidth(), hotLineViewHolder.coverImage.getHeight() );
		
		// A new listener is attached on every bind so each click captures this row's model, not
		// the one a recycled view showed first.
		hotLineViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MovieDetailPlayActivity.class);
				intent.putExtra("id",model.getId());	//model:影片id//
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
}
