/*
 * Shows play-history records as rows of a caption and a thumbnail, and tapping the thumbnail opens
 * the movie's detail page. The constructor takes its list from the PlayRecordManager singleton,
 * and getCount and getView read that list directly. getView reuses row views through a holder kept
 * in the view's tag, sizes the thumbnail from the screen width and loads the image with
 * FinalBitmap.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.socks.library.KLog;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.movie.R;
import com.torlato.movie.cache.PlayRecordManager;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.TorlatoPicUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PlayRechxAdapter extends BaseListAdapter {
	private List<PlayRecordInfo> mDatas = null;
	private PlayRecordManager playRecordManager = PlayRecordManager.getInstance();
	@Override
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * Takes the manager's list reference once, so the rows follow whatever that list holds when
	 * the view next asks for them.
	 */
	public PlayRechxAdapter() {
		mDatas=playRecordManager.getmAllPlayRecordInfoList();
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Viewholder holder;
		// A new row inflates the layout and caches its two views in the tag; a recycled row reads
		// them back, so findViewById runs once per row view.
		if(convertView==null){
			holder = new Viewholder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.myhx_item_layout,parent,false);
			holder.moveimg=(ImageView)convertView.findViewById(R.id.move_image);
			holder.movetext=(TextView)convertView.findViewById(R.id.move_text);
			convertView.setTag(holder);
		}else{
			holder=(Viewholder)convertView.getTag();
		}
		holder.movetext.setText(mDatas.get(position).mVideoName);
		ViewGroup.LayoutParams params = holder.moveimg.getLayoutParams();
		// Worked example: a 1080 px screen gives 1030, so the image is 1030 / 4 = 257 px wide by
		// integer division and (int)(257 * 0.6) = 154 px tall.
		int lengthq = (int)DisplayUtils.getScreenWidth(parent.getContext())-50;
		params.width = lengthq/4;
		params.height =(int)( (lengthq/4)*0.6);
		holder.moveimg.setLayoutParams(params);
		String newPicurl= TorlatoPicUtils.dealPic(mDatas.get(position).mRecimgUrl,params.width,1.7f);
		FinalBitmap.getInstance().display(holder.moveimg, newPicurl,null,R.drawable.item_default_imgbg,holder.moveimg.getWidth(),holder.moveimg.getHeight());
		// A fresh listener is set on every bind, so the captured position always matches the row
		// now shown in this recycled view.
		holder.moveimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDatas.get(position)!=null &&parent.getContext()!=null){
					Intent intent = new Intent(parent.getContext(), MovieDetailPlayActivity.class);
					// The detail screen receives the record's mVideoId under the extra key "id".
					intent.putExtra("id",  mDatas.get(position).mVideoId);
					parent.getContext().startActivity(intent);
				}
			}
		});
		// Logs each bound record's name, status and platform under the "recordr" tag.
		KLog.e("recordr",mDatas.get(position).getmVideoName()+":"+mDatas.get(position).getStatus()+":"+mDatas.get(position).getPlatform());
		return convertView;
	}

	class Viewholder{
		TextView movetext;
		ImageView moveimg;
	}

}
