/*
 * Feeds a RecyclerView with a mixed list of section titles, half-width normal cards and full-width
 * big cards. Each item's getType value picks both the layout inflated in onCreateViewHolder and
 * the branch used in onBindViewHolder, and TodaySpanSizeLookup maps the same three constants to
 * grid spans. Both card kinds load their picture through ImageLoader with a portrait placeholder
 * and show an optional tag whose background takes the item's color.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.TodayMovieListModel;
import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;

import java.util.List;

import image.loader.core.ImageLoader;

public class TodayRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * getItemViewType returns the model's type unchanged, so each Info must carry one of these
	 * three values, or onCreateViewHolder returns null.
	 */
	public static final int ITEM_VIEW_TYPE_TITLE = 0;
	public static final int ITEM_VIEW_TYPE_NORMAL = 1;
	public static final int ITEM_VIEW_TYPE_BIG = 2;

	/**
	 * Set by the constructor or setData and must not be null, since getItemCount and the bind code
	 * read it directly.
	 */
	private List<TodayMovieListModel.Info> mDatas;
	private final Context context;
	private LayoutInflater mInflater;

	public TodayRecyclerViewAdapter(Context ctx, List<TodayMovieListModel.Info> data) {
		context = ctx;
		mInflater = LayoutInflater.from(ctx);
		mDatas = data;
	}

	/**
	 * Replaces the list reference itself rather than copying it, then redraws every row.
	 */
	public void setData(List<TodayMovieListModel.Info> datas) {
		this.mDatas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public int getItemViewType(int position) {
		return mDatas.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
		case ITEM_VIEW_TYPE_TITLE:
			viewHolder = new TitleViewHolder(mInflater.inflate(R.layout.today_item_title, parent, false));
			break;
		case ITEM_VIEW_TYPE_NORMAL:
			viewHolder = new NormalViewHolder(mInflater.inflate(R.layout.today_item_live, parent, false));
			break;
		case ITEM_VIEW_TYPE_BIG:
			viewHolder = new BigViewHolder(mInflater.inflate(R.layout.today_item_movie, parent, false));
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (getItemViewType(position)) {
		case ITEM_VIEW_TYPE_TITLE: {
			if (viewHolder instanceof TitleViewHolder) {
				((TitleViewHolder) viewHolder).mTxt.setText(mDatas.get(position).getTitle());
			}
			break;
		}
		case ITEM_VIEW_TYPE_NORMAL: {
			if (viewHolder instanceof NormalViewHolder) {
				NormalViewHolder holder = (NormalViewHolder) viewHolder;
				TodayMovieListModel.Info data = mDatas.get(position);
				if (holder.img.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) holder.img.getLayoutParams();
					if (mParams != null) {
						// Each normal card is half of the screen width minus 30dp, and the margins
						// below take up that 30dp. For example, if dip2px(30) gives 90px on a
						// 1080px screen, each card is (1080 − 90) / 2 = 495px wide.
						mParams.width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 2f);
						// Parity of the holder's position picks the side: even positions get the
						// wider left margin and odd ones the wider right margin, so the outer
						// edges get 10dp and the gap between two cards gets 5dp + 5dp.
						if (holder.getPosition() % 2 == 0) {
							mParams.leftMargin = DisplayUtils.dip2px(context, 10);
							mParams.rightMargin = DisplayUtils.dip2px(context, 5);
						} else {
							mParams.leftMargin = DisplayUtils.dip2px(context, 5);
							mParams.rightMargin = DisplayUtils.dip2px(context, 10);
						}
					}
				}
				// The size passed is the view's current size, which is zero until the view has
				// been laid out.
				ImageLoader.getInstance().displayImage(holder.img, data.getPicUrl(), null, R.drawable.common_default_portrait_645,
						holder.img.getWidth(), holder.img.getHeight());
				String tag = data.getTag();
				if (!TextUtils.isEmpty(tag)) {
					holder.today_normal_tag.setText(tag);
					holder.today_normal_tag.setVisibility(View.VISIBLE);
				} else {
					// The tag is hidden when the item has no tag text.
					holder.today_normal_tag.setVisibility(View.GONE);
				}
				// This check runs after the tag text is set and can undo it: with no color, or a
				// color that fails to parse, the tag stays hidden even when it has text.
				if (!TextUtils.isEmpty(data.getTagcolor())) {
					try {
						// mutate() gives this view its own copy of the shape, so recoloring one
						// row does not recolor others sharing the drawable. A background that is
						// not a GradientDrawable throws here, and the catch hides the tag.
						GradientDrawable bgShape = (GradientDrawable) holder.today_normal_tag.getBackground().mutate();
						bgShape.setColor(Color.parseColor(data.getTagcolor()));
					} catch (Exception e) {
						e.printStackTrace();
						holder.today_normal_tag.setVisibility(View.GONE);
					}
				} else {
					holder.today_normal_tag.setVisibility(View.GONE);
				}
			}
			break;
		}
		case ITEM_VIEW_TYPE_BIG: {
			// Same tag handling as the normal card, but the picture is not resized.
			if (viewHolder instanceof BigViewHolder) {
				BigViewHolder holder = (BigViewHolder) viewHolder;
				TodayMovieListModel.Info data = mDatas.get(position);
				ImageLoader.getInstance().displayImage(holder.img, data.getPicUrl(), null, R.drawable.common_default_portrait_645,
						holder.img.getWidth(), holder.img.getHeight());
				String tag = data.getTag();
				if (!TextUtils.isEmpty(tag)) {
					holder.today_big_tag.setText(tag);
					holder.today_big_tag.setVisibility(View.VISIBLE);
				} else {
					holder.today_big_tag.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(data.getTagcolor())) {
					try {
						GradientDrawable bgShape = (GradientDrawable) holder.today_big_tag.getBackground().mutate();
						bgShape.setColor(Color.parseColor(data.getTagcolor()));
					} catch (Exception e) {
						e.printStackTrace();
						holder.today_big_tag.setVisibility(View.GONE);
					}
				} else {
					holder.today_big_tag.setVisibility(View.GONE);
				}
			}
			break;
		}
		}
	}

	public class NormalViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView today_normal_tag;

		public NormalViewHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.today_img);
			today_normal_tag = (TextView) itemView.findViewById(R.id.today_normal_tag);
		}

		public void render(String item) {

		}
	}

	public class BigViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView today_big_tag;

		public BigViewHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.today_img);
			today_big_tag = (TextView) itemView.findViewById(R.id.today_big_tag);
		}

		public void render(String item) {

		}
	}

	public static class TitleViewHolder extends RecyclerView.ViewHolder {
		TextView mTxt;

		public TitleViewHolder(View itemView) {
			super(itemView);
			mTxt = (TextView) itemView.findViewById(R.id.today_text);
		}

		public void render(String text) {
			mTxt.setText(text);
		}
	}
}
