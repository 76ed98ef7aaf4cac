/*
 * Lists DownloadInfo entries with a title and a cover loaded by ImageLoader, reading from the list
 * given to the constructor. Tapping a cover opens MovieDetailPlayActivity with the entry's video
 * id under the "id" extra.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.R;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.play.MovieDetailPlayActivity;

import image.loader.core.ImageLoader;

import java.util.List;

/**
 * 下载列表适配器
 */
public class DownloadAdapter extends BaseListAdapter {
    List<DownloadInfo> downloads=null;
	public DownloadAdapter(List<DownloadInfo> downloads) {
        this.downloads=downloads;
	}

	@Override
	public int getCount() {
		// The count follows the list's current size, so changes the caller makes show after the
		// adapter is notified.
		return downloads.size();
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		DownloadAdapterViewHolder viewHolder = null;
		
		if (null == convertView) {
			viewHolder = new DownloadAdapterViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item_layout, parent,
			                                                               false);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_cover_download_item);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_download_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DownloadAdapterViewHolder) convertView.getTag();
		}

        viewHolder.title.setText(downloads.get(position).mTitle);
        // The cover's current width and height are passed as the target size, with
        // item_placeholder_img as the placeholder resource.
        ImageLoader.getInstance().displayImage(viewHolder.cover, downloads.get(position).mCoverImage,null,
                R.drawable.item_placeholder_img,viewHolder.cover.getWidth(),viewHolder.cover.getHeight());
        // A new listener is set on each bind and captures this position; the list is read again at
        // click time, so the id comes from whichever entry holds that position then.
        viewHolder.cover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns without acting when the entry is null or the parent has no context.
				if (downloads.get(position) == null || parent.getContext() == null) {
					return;
				}
				Intent intent = new Intent(parent.getContext(), MovieDetailPlayActivity.class);
				intent.putExtra("id", downloads.get(position).mVideoId);
				parent.getContext().startActivity(intent);
			}
		});

		return convertView;
	}

}
