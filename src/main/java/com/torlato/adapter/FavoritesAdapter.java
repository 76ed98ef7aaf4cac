/*
 * Shows favourite items with a title, status text, a second info line, a poster and a VIP tag, and
 * tracks which ones are selected in edit mode. setFavorData swaps in a whole new list and redraws.
 * Each checkbox carries its current item as a tag, so toggling it writes isChecked back to that
 * item before the event passes up to CommonEditAdapter. The editing flag controls checkbox
 * visibility for every row.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.database.entity.FavoriteInfo;
import com.torlato.movie.R;
import com.torlato.utils.BitmapOptionsFactory;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class FavoritesAdapter extends CommonEditAdapter {
	
	private boolean editing = false;
	
	public FavoritesAdapter(Context context){
		// Decoded once and shared as the placeholder on every newly inflated row, until the poster
		// load replaces it.
		bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_movie_default,BitmapOptionsFactory.getOptions());
	}
	
	private Bitmap bm;
	
	private ArrayList<FavoriteInfo> mAllFavoriteInfoList = new ArrayList<FavoriteInfo>();
	
	/**
	 * Keeps the given list itself rather than a copy. A null list gives a count of zero, while
	 * changeSelectedAllStatus and getView expect a list.
	 */
	public void setFavorData(ArrayList<FavoriteInfo> infoList){
		this.mAllFavoriteInfoList = infoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAllFavoriteInfoList == null ? 0 : mAllFavoriteInfoList.size();
	}
	
	public void setEditing(boolean editing) {
		if (this.editing != editing) {
			this.editing = editing;
			notifyDataSetChanged();
		}
	}
	
	public void changeSelectedAllStatus(boolean isSelectedAll){
		int total = mAllFavoriteInfoList.size();
		for(int i=0;i < total;i++){
			FavoriteInfo info = mAllFavoriteInfoList.get(i);
			info.isChecked = isSelectedAll;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_item_layout, parent, false);
			// The holder is tagged before its views are filled in. The check listener is attached
			// once per inflated view.
			convertView.setTag(viewHolder);
			viewHolder.videoname = (TextView)convertView.findViewById(R.id.videonametextview);

			viewHolder.videostar = (TextView)convertView.findViewById(R.id.videostartextview);
			
			viewHolder.videodirector = (TextView)convertView.findViewById(R.id.videodirectortextview);
			
			viewHolder.poster = (ImageView)convertView.findViewById(R.id.videoposterimageview);
			viewHolder.mTagImage = (ImageView)convertView.findViewById(R.id.imgTag);
			viewHolder.poster.setImageBitmap(bm);
			
			viewHolder.checkedbox = (CheckBox)convertView.findViewById(R.id.selectedbutton);
			viewHolder.checkedbox.setOnCheckedChangeListener(this);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		FavoriteInfo info = mAllFavoriteInfoList.get(position);
		// The tag is updated before setChecked, so the listener fired by a recycled box writes to
		// this position's item, not the one the view showed before.
		viewHolder.checkedbox.setTag(info);
		viewHolder.videoname.setText(info.mTitle);
		viewHolder.videostar.setText(info.getStatus());
		viewHolder.videodirector.setText(info.mInfo2);
		FinalBitmap.getInstance().display(viewHolder.poster,info.mCoverUrl,null,
				R.drawable.item_default_imgbg, viewHolder.poster.getWidth(), viewHolder.poster.getHeight());
		viewHolder.checkedbox.setChecked(info.isChecked);
		viewHolder.checkedbox.setVisibility(editing ? View.VISIBLE : View.GONE);
		
		// Outside edit mode the box is forced off. Because the listener is attached, this also
		// sets the item's isChecked to false.
		if (! editing) {
			viewHolder.checkedbox.setChecked(false);
		}
		
		if (info.isVip) {
			viewHolder.mTagImage.setVisibility(View.VISIBLE);
			viewHolder.mTagImage.setImageResource(R.drawable.vip);
		}else{
			viewHolder.mTagImage.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder {
        TextView videoname = null;

        TextView videostar = null;

        TextView videodirector = null;

        ImageView poster = null;
        
        ImageView mTagImage;

        Context mContext = null;
        
        CheckBox checkedbox = null;
    }
	
	/**
	 * The tag is the FavoriteInfo bound in getView, so each toggle updates that item's selection
	 * before the parent class handles it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FavoriteInfo info = (FavoriteInfo)buttonView.getTag();
		info.isChecked = isChecked;
		super.onCheckedChanged(buttonView, isChecked);
	}
}
