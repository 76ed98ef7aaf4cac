/*
 * Binds live-stream entries into a staggered grid of cards and opens the player screen when a card
 * is tapped. The base adapter holds the list and the optional header and footer layouts. This
 * class supplies the card view holder and fills it for each item. Each bind stores the item as the
 * card's tag. The holder's click listener reads that tag back to send the item's id to
 * LiveDetailPlayerActivity, so the tag must be in place before a tap can happen.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.LiveListModel;
import com.torlato.movie.R;
import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.TorlatoPicUtils;
import com.torlato.widget.HeadListWidget;
import com.torlato.widget.recycleviewLoadMore.StaggeredGridLayoutAdapter;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LiveRecyclerViewAdapter extends StaggeredGridLayoutAdapter<LiveListModel>{
	private LayoutInflater mInflater;
	/**
	 * Used for resources, screen width and starting activities from the holder's click listener.
	 */
	private Context context;

	public LiveRecyclerViewAdapter(Context context, List<LiveListModel> datats) {
		super(datats);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Passes a header layout resource to the base; the next constructor also passes a footer
	 * resource.
	 */
	public LiveRecyclerViewAdapter(Context context, int headerViewRes,
			List<LiveListModel> mDatas) {
		super(mDatas, headerViewRes);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public LiveRecyclerViewAdapter(Context context, int headerViewRes,
			int footerViewRes, List<LiveListModel> mDatas) {
		super(mDatas, headerViewRes, footerViewRes);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		// Passing parent with false lets the root take layout params from the grid without being
		// attached, since RecyclerView attaches the holder's view itself.
		return new LiveViewHolder(mInflater.inflate(R.layout.live_item,
				parent, false));
	}

	@Override
	protected void onBindHeaderView(View headerView) {

	}

	@Override
	protected void onBindFooterView(View footerView) {
	}

	@Override
	protected void onBindItemView(RecyclerView.ViewHolder viewHolder,
                                  LiveListModel item) {
		if (viewHolder instanceof LiveViewHolder) {
			LiveViewHolder liveViewHolder = (LiveViewHolder) viewHolder;
			LiveListModel liveListModel = item;
			// Set on every bind because the view is reused; the click listener reads this tag to
			// find the current item.
			liveViewHolder.itemView.setTag(item);
			// 图片
			FinalBitmap.getInstance().display(liveViewHolder.img, TorlatoPicUtils.dealPic(liveListModel.getCover(),DisplayUtils.getScreenWidth(context), 1.77f), null, R.drawable.default_big,liveViewHolder.img.getWidth(),liveViewHolder.img.getHeight());
			// hot
			liveViewHolder.headListWidget.initData(liveListModel.getAct());
			// title
			if (!TextUtils.isEmpty(liveListModel.getTitle())) {
				String title = liveListModel.getTitle();
				// Titles longer than 13 characters keep their first 13 plus "...", so a
				// 20-character title shows as 16 characters; an empty or null title skips setText.
				if(title.length() > 13){
					liveViewHolder.live_name.setText(title.substring(0, 13) + "...");
				}else{
					liveViewHolder.live_name.setText(title);
				}
				
			}
			// desc
			if (!TextUtils.isEmpty(liveListModel.getComment())) {
				String comment = liveListModel.getComment();
				// Same cut as the title but at 16 characters, so a 25-character description shows
				// as 19.
				if(comment.length() > 16){
					liveViewHolder.live_introduction.setText(comment.substring(0, 16) + "...");
				}else{
					liveViewHolder.live_introduction.setText(comment);
				}
				
			}
			if(liveListModel.getLiveing()){//正在直播
				liveViewHolder.live_tag.setText("LIVE直播中");
				// mutate() gives this badge its own drawable state, so recoloring it does not
				// change other views that share the same background resource.
				GradientDrawable bgShape=(GradientDrawable) liveViewHolder.live_tag.getBackground().mutate();
				bgShape.setColor(context.getResources().getColor(R.color.torlato_red1));
				
			}else{
				liveViewHolder.live_tag.setText("回看");
				GradientDrawable bgShape=(GradientDrawable) liveViewHolder.live_tag.getBackground().mutate();
				bgShape.setColor(context.getResources().getColor(R.color.torlato_gray2));
			}
		}

	}

	public class LiveViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		HeadListWidget headListWidget;
		TextView live_tag;
		TextView live_name;
		TextView live_introduction;

		public LiveViewHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.live_img);
			headListWidget = (HeadListWidget) itemView
					.findViewById(R.id.headListWidget);
			live_tag = (TextView) itemView.findViewById(R.id.live_state);
			live_name = (TextView) itemView.findViewById(R.id.live_name);
			live_introduction = (TextView) itemView.findViewById(R.id.live_introduction);
			if(img.getLayoutParams() != null){
				// The image height is fixed from a 1.77 ratio once, when the holder is created,
				// and only if the view already has layout params, so recycled cards keep that
				// height.
				img.getLayoutParams().height = DisplayUtils.getRatioHeight(context, 1.77f);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,LiveDetailPlayerActivity.class);
					// Uses the item last bound to this row, so the id matches the row the user
					// actually tapped. The id is sent as a string extra.
					intent.putExtra("liveId", ((LiveListModel) v.getTag()).getId()+"");
					context.startActivity(intent);
					
				}
			});
		}

		public void render(String url) {

		}
	}

}
