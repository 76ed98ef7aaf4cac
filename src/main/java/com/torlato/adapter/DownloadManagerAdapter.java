/*
 * Shows the finished downloads held by the DownloadManager singleton, reading the count and items
 * from it on every call. An edit mode shows checkboxes on rows. selectAll writes the mChecked flag
 * of every finished item and then redraws, and leaving edit mode clears all flags. Checkbox
 * changes reach the listener set through CheckableAdapter, because this adapter is each checkbox's
 * change listener.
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

import com.torlato.R;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.utils.TextSpanUtils;

import image.loader.core.ImageLoader;

/**
 * 已完成下载适配器
 */
public class DownloadManagerAdapter extends CheckableAdapter {
	private Context context;
	private boolean editMode = false;
	private DownloadManager manager = null;

	public DownloadManagerAdapter(Context context) {
		manager = DownloadManager.getInstance();
		this.context = context;
	}

	/**
	 * Walks positions 0 to getCount() - 1, so it covers exactly the finished items the manager
	 * reports at call time.
	 */
	public void selectAll(boolean selected) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			manager.getFinishedInfoAt(i).mChecked = selected;
		}
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		// Setting the current mode again does nothing. Turning the mode off unchecks every item,
		// and selectAll already redraws; turning it on only redraws.
		if (this.editMode != editMode) {
			this.editMode = editMode;
			if (!this.editMode) {
				selectAll(false);
			} else {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return manager.getFinishedCount();
	}

	@Override
	public Object getItem(int position) {
		return manager.getFinishedInfoAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadInfo info = (DownloadInfo) getItem(position);
		DownloadViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.download_list_item, parent, false);
			holder = new DownloadViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.list_item_title);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.extraView = (TextView) convertView.findViewById(R.id.list_item_extra);
            holder.extraView.setVisibility(View.VISIBLE);
			holder.sizeView = (TextView) convertView.findViewById(R.id.list_item_size);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.list_item_progress);
			holder.coverView = (ImageView) convertView.findViewById(R.id.list_item_cover);
			holder.actionButton = (ImageView) convertView.findViewById(R.id.download_action);
			holder.coverPlaceholder = (ImageView) convertView.findViewById(R.id.list_item_cover_placeholder);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_check);
			holder.scoreView = (TextView) convertView.findViewById(R.id.list_item_score);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}

		// A null item leaves a recycled view showing its earlier contents.
		if (info != null) {
            holder.extraView.setVisibility(View.VISIBLE);
            if (info != null) {
				String extraText = FormatData.FormatDownloadSize(info.mTotalSize);
				// When formatting gives null, the size text from an earlier bind stays.
				if (extraText != null) {
					holder.extraView.setText(extraText);
				}
				holder.coverView.setImageDrawable(null);
				holder.titleView.setText(info.getTitle());
			}
			holder.coverView.setVisibility(View.VISIBLE);
			// The placeholder overlay shows only on items that have not been played.
			holder.coverPlaceholder.setVisibility(info.hasPlayed() ? View.GONE : View.VISIBLE);
			ImageView imageView = holder.coverView;
			// An empty or null cover URL sets item_list_bg directly without calling the loader.
			if (TextUtils.isEmpty(info.mCoverImage)) {
				imageView.setImageResource(R.drawable.item_list_bg);
			} else {
				ImageLoader.getInstance().displayImage(imageView, info.mCoverImage,null, R.drawable.item_list_bg,imageView.getWidth(),imageView.getHeight());
			}
			SpannableStringBuilder text = TextSpanUtils.buildStyledText(context, info.mScore, R.color.movie_score_color, context
					                                                                                       .getString(R.string.score_prefix), R.color.white);
			holder.scoreView.setText(text);
			// Check mode follows the adapter-wide edit mode, and the check state comes from the
			// item's own mChecked flag, so rows show the right state after recycling.
			holder.selectionShown = true;
			holder.checkBox.setTag(info);
			holder.setCheckMode(editMode);
			holder.checkBox.setChecked(info.mChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			// The action button is hidden on every finished row.
			holder.actionButton.setVisibility(View.GONE);
		}
		return convertView;
	}
	
}
