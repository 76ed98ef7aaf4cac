/*
 * Lists finished downloads kept by the CommonProvider singleton. The row count, the items and the
 * checked count all come from the provider rather than from a local list. getView reuses
 * DownloadingAdapter's DownloadItemViewHolder and download_item_layout, fills in the title, total
 * size, cover, new-item flag and score, and hides the download button. Edit mode and each item's
 * mChecked are the shared state. setEditing switches the mode and, when editing ends, clears every
 * check through changeSelectedAllStatus.
 */
package com.torlato.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.video.CommonProvider;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.utils.ShowScoreInList;

import net.tsz.afinal.FinalBitmap;

public class DownloadedAdapter extends CommonEditAdapter {

	private CommonProvider provider = null;

	/**
	 * Applied to each row's holder through holder.setEditing at bind time, so a mode change shows
	 * only after the list is redrawn.
	 */
	private boolean mIsEditing = false;
	
	private Context mContext;

	public DownloadedAdapter(Context aContext) {
		super();
		provider = CommonProvider.getInstance();
		this.mContext = aContext;
	}

	@Override
	public int getCount() {
		return provider.getDownloadedCount();
	}

	public int getCheckedCount() {
		return provider.getDownloadedCheckedCount();
	}

	@Override
	public Object getItem(int position) {
		return provider.getDownloadedByIndex(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the holder. When it is null, the recycled row is returned
		// without any of its views being updated.
		DownloadInfo video = (DownloadInfo) getItem(position);
		DownloadingAdapter.DownloadItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.download_item_layout, parent,
					false);
			holder = new DownloadingAdapter.DownloadItemViewHolder();
			holder.videoName = (TextView) convertView
					.findViewById(R.id.downloadvideonametextview);
			// Visibility is also reset at bind time, because a holder from DownloadingAdapter's
			// layout may have these views hidden.
			holder.videoName.setVisibility(View.VISIBLE);
			holder.videoDownloadTotal = (TextView) convertView
					.findViewById(R.id.downloadTotalText);
			holder.videoDownloadTotal.setVisibility(View.VISIBLE);
			holder.videoSize = (TextView) convertView
					.findViewById(R.id.downloadvideosizetextview);
			holder.videoProgressbar = (ProgressBar) convertView
					.findViewById(R.id.downloadvideoProgressBar);
			holder.posterImageView = (ImageView) convertView
					.findViewById(R.id.downloadVideoPosterImageView);
			holder.downloadButton = (ImageView) convertView
					.findViewById(R.id.downloadButton);

			holder.downloadNewFlag = (ImageView) convertView
					.findViewById(R.id.download_new_flag_img);

			holder.downloadCheckBox = (CheckBox) convertView
					.findViewById(R.id.downloadCheckBox);

			holder.scoretext = (TextView) convertView
					.findViewById(R.id.downloadvideoscoretextview);
			convertView.setTag(holder);
		} else {
			holder = (DownloadingAdapter.DownloadItemViewHolder) convertView.getTag();
		}

		if (video != null) {
			holder.videoDownloadTotal.setVisibility(View.VISIBLE);
			if (video != null) {
				String total = FormatData.FormatDownloadSize(video.mTotalSize);
				// When the formatter returns null, the view keeps whatever text it had before.
				if (total != null) {
					holder.videoDownloadTotal.setText(total);
				}
				// The old poster is cleared so a recycled row does not show the previous item's
				// cover while the new one loads.
				holder.posterImageView.setImageDrawable(null);

				holder.videoName.setText(video.getTitle());
			}
			holder.posterImageView.setVisibility(View.VISIBLE);
			// The new-item flag stays visible until the DownloadInfo reports that it has been
			// played.
			holder.downloadNewFlag
					.setVisibility(video.hasPlayed() ? View.GONE
							: View.VISIBLE);
			ImageView imgview = holder.posterImageView;
			// A null or empty cover URL shows the default image directly, without calling
			// FinalBitmap.
			if (TextUtils.isEmpty(video.mCoverImage)) {
				imgview.setImageResource(R.drawable.home_movie_default);
			} else {
				FinalBitmap.getInstance().display(imgview, video.mCoverImage,null,R.drawable.home_movie_default,imgview.getWidth(),imgview.getHeight());
			}
			// The score text is built from mScore and the localized score-unit string;
			// ShowScoreInList decides its colouring.
			SpannableStringBuilder doubanScore = ShowScoreInList.getColorFromScore(
					mContext, video.mScore, R.color.movie_score_color,
					mContext.getString(R.string.film_score_fen), R.color.white);
			holder.scoretext.setText(doubanScore);

			holder.isDownloaded = true;

			holder.downloadCheckBox.setTag(video);
			holder.setEditing(mIsEditing);
			// The checked state is read again from the item's mChecked on every bind, so it
			// follows the item rather than the recycled row.
			holder.downloadCheckBox.setChecked(video.mChecked);
			// The listener is attached after setChecked, but a recycled checkbox still holds this
			// adapter from its earlier bind, so rebinding can still forward a change.
			holder.downloadCheckBox.setOnCheckedChangeListener(this);
			
			// Finished downloads never show the download button.
			holder.downloadButton.setVisibility(View.GONE);
			
		}
		return convertView;
	}

	/**
	 * Items are read straight from the provider and set one by one, and the list is redrawn once
	 * at the end. For example, with 3 downloads of which 2 are checked, calling this with false
	 * leaves all 3 unchecked and triggers one redraw.
	 */
	public void changeSelectedAllStatus(boolean aSelectedAll) {
		DownloadInfo video = null;
		int tc = getCount();
		for (int i = 0; i < tc; i++) {
			video = provider.getDownloadedByIndex(i);
			video.mChecked = aSelectedAll;
		}
		notifyDataSetChanged();
	}

	/**
	 * Calls that pass the current value do nothing. Leaving edit mode clears every selection, and
	 * that step also redraws the list; entering edit mode only redraws.
	 */
	public void setEditing(boolean aEditing) {
		if (mIsEditing != aEditing) {
			mIsEditing = aEditing;
			if (!mIsEditing) {
				changeSelectedAllStatus(false);
			} else {
				notifyDataSetChanged();
			}
		}
	}
}
