/*
 * Builds the rows of a list of video sources, each showing the source icon, its name with quality,
 * and a status taken from the item's WebsiteStatus. Rows are recycled through a ViewHolder kept in
 * the view's tag. The player flag set at construction adds a background selector to new rows and
 * changes the text color for sources in no special status.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlato.model.WebsiteInfo;
import com.torlato.model.WebsiteStatus;
import com.torlato.movie.R;

public class VideoSourceAdapter extends ListViewAdapter {
	/**
	 * True when the list is shown inside the player; fixed at construction.
	 */
	protected boolean mIsPlay = false;

	public VideoSourceAdapter(Context context, boolean isPlay) {
		super(context);
		mIsPlay = isPlay;
	}

	static class ViewHolder {
		ImageView sourceImage, statusImage;
		TextView sourceTextView;
		ProgressBar loadingProgressBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The same row layout is inflated in both cases. Only the player sets the list
			// background selector.
			if (mIsPlay) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.select_source_for_player_item_layout, parent, false);
				convertView.setBackgroundResource(R.drawable.controlview_listview_background_selector);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.select_source_for_player_item_layout, parent, false);
			}
			holder = new ViewHolder();
			holder.sourceImage = (ImageView) convertView.findViewById(R.id.sourceImage);
			holder.sourceTextView = (TextView) convertView.findViewById(R.id.sourceTextView);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.statusImage);
			holder.loadingProgressBar = (ProgressBar) convertView.findViewById(R.id.loadingProgressBar);
			// Keeping the label unclickable lets touches on it reach the row, so the list's item
			// click still fires.
			holder.sourceTextView.setClickable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WebsiteInfo webSiteInfo = (WebsiteInfo) getItem(position);
		if (webSiteInfo != null) {
			// The spinner is hidden first because a recycled row may still show it from a loading
			// item; only the loading branch shows it again.
			holder.loadingProgressBar.setVisibility(View.GONE);
			holder.sourceTextView.setText(webSiteInfo.getWebsiteNameAndQuality());
			Log.d("meng", "getStatus" + webSiteInfo.getStatus());
			// Failed sources get the status icon and red text, loading ones a spinner with black
			// text and no icon, and selected ones the icon and green text.
			if (webSiteInfo.getStatus() == WebsiteStatus.STATUS_FAILED) {
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setBackgroundResource(webSiteInfo.getDrawableWithWebsiteStatus());
				holder.sourceTextView.setTextColor(mContext.getResources().getColor(R.color.red));
			} else if (webSiteInfo.getStatus() == WebsiteStatus.STATUS_LOADING) {
				holder.statusImage.setVisibility(View.GONE);
				holder.loadingProgressBar.setVisibility(View.VISIBLE);
				holder.sourceTextView.setTextColor(Color.BLACK);
			} else if (webSiteInfo.getStatus() == WebsiteStatus.STATUS_SELECTED) {
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setBackgroundResource(webSiteInfo.getDrawableWithWebsiteStatus());
				holder.sourceTextView.setTextColor(mContext.getResources().getColor(R.color.green));
			} else {
				Resources resource = mContext.getResources();
				ColorStateList color = resource.getColorStateList(R.color.item_title_color);
				// Any other status uses the item title color, or, in the player, the pressed-state
				// color list when that resource resolves to non-null.
				if (mIsPlay) {
					ColorStateList colors = resource.getColorStateList(R.color.text_color_pressed);
					if (colors != null) {
						holder.sourceTextView.setTextColor(colors);
					} else {
						holder.sourceTextView.setTextColor(color);
					}
				} else {
					holder.sourceTextView.setTextColor(color);
				}
				holder.statusImage.setVisibility(View.VISIBLE);
				holder.statusImage.setBackgroundResource(webSiteInfo.getDrawableWithWebsiteStatus());
			}
			int resId = webSiteInfo.getIcon();
			// Only a positive resource id is applied; otherwise the image view is left as it is.
			if (resId > 0) {
				holder.sourceImage.setImageResource(resId);
			}
		}

		return convertView;
	}

}
