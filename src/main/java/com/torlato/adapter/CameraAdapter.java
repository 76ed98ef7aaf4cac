/*
 * Binds a list of camera entries to grid cells that show a cover image and a caption, sizing each
 * cover for two columns. getCount hides a trailing odd entry so cells pair up, and getView reuses
 * a CameraViewHolder kept in the view tag. The caller supplies data through setCameras, marks the
 * highlighted cell with setSelectedPosition and can turn cover loading off with setLoadImage. The
 * selected index is only read at bind time, so the list must be redrawn for a new selection to
 * show.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlato.R;
import com.torlato.model.LiveDetailPlayerModel.Camera;
import com.torlato.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraAdapter extends BaseListAdapter {
	private Context context;
	private int selectedPosition = 0;// 选择
	public boolean loadImage = true;
	private List<Camera> cameras = new ArrayList<Camera>();
	public int screenWidth, itemWidth;

	public CameraAdapter(Context context) {
		super();
		this.context = context;
		screenWidth = (int) DisplayUtils.getScreenWidth(this.context);
		// Two columns share the screen width minus 25 pixels; on a 1080-pixel screen this gives
		// (1080 - 25) / 2 = 527.
		itemWidth = (screenWidth - 25) / 2;
	}

	public List<Camera> getCameras() {
		return cameras;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void applyItemSize(ImageView coverImage) {
		ViewGroup.LayoutParams params = coverImage.getLayoutParams();
		// Keeps a 16:9 cover: with itemWidth 527 the height is 527 * 9 / 16 = 296.
		params.height = itemWidth * 9 / 16;
		params.width = itemWidth;
		coverImage.setLayoutParams(params);
	}

	public void setSpannedText(TextView description, String content,
			int fromIndex, int toIndex) {
		SpannableString style = new SpannableString(content);
		DisplayUtils.getScreenDensity(context);
		// Only the characters from fromIndex up to, but not including, toIndex get the 16dp size;
		// the rest keep the view's own text size.
		style.setSpan(
				new AbsoluteSizeSpan(DisplayUtils.dip2px(context, 16)),
				fromIndex, toIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		description.setText(style);
	}

	public void setCameras(List<Camera> cameras) {
		this.cameras = cameras;
		notifyDataSetChanged();
	}

	public void setLoadImage(boolean flag) {
		this.loadImage = flag;
	}

	@Override
	public int getCount() {

		if (cameras != null && cameras.size() > 0) {
			if (cameras.size() % 2 == 0)
				return cameras.size();
			else {
				// An odd count drops the last entry, so 5 cameras give 4 cells.
				return cameras.size() - cameras.size() % 2;
			}
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraViewHolder holder;

		if (convertView == null) {
			holder = new CameraViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.media_info_item, parent, false);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.media_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.media_description);
			applyItemSize(holder.cover);
			convertView.setTag(holder);
		} else {
			holder = (CameraViewHolder) convertView.getTag();
		}

		if (loadImage) {
			// Both the memory cache and the disk cache are skipped, so every bind fetches the
			// avatar again.
			Glide.with(context).load(cameras.get(position).getAvatar())
					.placeholder(R.drawable.com_icon_camera_default)
					.error(R.drawable.com_icon_camera_default).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.cover);
		}
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(5);
		holder.cover.setBackground(shape);

		holder.title.setText(cameras.get(position).getRole() + "  在线"
				+ cameras.get(position).getOnviews() + "人");
		// The span covers exactly the role text at the start of the caption, so only the role is
		// drawn at 16dp.
		setSpannedText(holder.title, holder.title.getText().toString(), 0,
				cameras.get(position).getRole().length());

		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(2);
		convertView.setBackground(bg);

		// The 2dp padding leaves room for a selection stroke of the same width.
		int padding = DisplayUtils.dip2px(context, 2);
		convertView.setPadding(padding, padding, padding, padding);
		if (selectedPosition == position) {
			// The selected cell gets a stroke as wide as the padding; every other cell gets a
			// zero-width stroke.
			bg.setStroke(padding, 0xFFDD0061);
		} else {
			bg.setStroke(0, 0xFFFFFFFF);
		}

		return convertView;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

}
