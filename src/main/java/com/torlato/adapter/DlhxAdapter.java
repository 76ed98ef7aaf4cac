/*
 * Shows the DownloadInfo entries passed in at construction as rows, each with a cover image and a
 * title. Tapping a row's image opens MovieDetailPlayActivity with that entry's mVideoId as the
 * "id" extra. The row count is read from the list on every getCount call.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.database.entity.DownloadInfo;
import com.torlato.movie.R;
import com.torlato.play.MovieDetailPlayActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DlhxAdapter extends BaseListAdapter {
	/**
	 * The list is held by reference and must not be null, because getCount calls size() on it.
	 */
	private List<DownloadInfo> mDatas = null;    //电影详情

	public DlhxAdapter(List<DownloadInfo> mDs){
		mDatas = mDs;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myhx_item_layout, parent, false);
			holder.moveimg=(ImageView) convertView.findViewById(R.id.move_image);
			holder.movetext=(TextView) convertView.findViewById(R.id.move_text);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		holder.movetext.setText(mDatas.get(position).mTitle);
		// The image view's current width and height are passed to FinalBitmap, with
		// item_default_imgbg as the fallback drawable.
		FinalBitmap.getInstance().display(holder.moveimg, mDatas.get(position).mCoverImage,null,R.drawable.item_default_imgbg,holder.moveimg.getWidth(),holder.moveimg.getHeight());
		// A new listener is set on every bind and replaces the one from the row's earlier use. Its
		// captured position therefore matches the item now shown.
		holder.moveimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null entry, or a parent without a context, makes the tap do nothing.
				if (mDatas.get(position)!=null&&parent.getContext()!=null) {
					Intent intent = new Intent(parent.getContext(),
							MovieDetailPlayActivity.class);
					intent.putExtra("id",
							mDatas.get(position).mVideoId);
					parent.getContext().startActivity(intent);
				}
				
			}
		});
		return convertView;
	}

	class Viewholder {
		ImageView moveimg;
		TextView movetext;
	}

}
