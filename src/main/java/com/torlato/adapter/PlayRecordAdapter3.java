/*
 * Shows up to 30 play-history records, each with title, platform logo, watch progress, total
 * duration, update status, cover and, in edit mode, a checkbox. setRecords replaces the whole
 * list, while setEditMode and setAllChecked change state; all three trigger a redraw. Checked
 * state lives on each PlayRecordInfo: a row's checkbox carries its record as tag, and
 * onCheckedChanged writes the new state there before passing on to CheckableAdapter. Times are
 * read as seconds or as milliseconds depending on how many digits they have.
 */
package com.torlato.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.utils.ImageUrlUtils;
import com.torlato.utils.TimeUtils;

import image.loader.core.ImageLoader;

import java.util.ArrayList;

public class PlayRecordAdapter3 extends CheckableAdapter {

	/**
	 * Starts empty so getCount and getView work before setRecords is first called.
	 */
	private ArrayList<PlayRecordInfo> records;
	private boolean isEditMode = false;

	public PlayRecordAdapter3() {
		records = new ArrayList<PlayRecordInfo>();
	}

	private String toTwoDigits(int number) {
		return number < 10 ? "0" + number : "" + number;
	}

	public void setRecords(ArrayList<PlayRecordInfo> recs) {
		records = recs;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean flag) {
		// Redraws only when the mode actually changes.
		if (isEditMode != flag) {
			isEditMode = flag;
			notifyDataSetChanged();
		}
	}

	public void setAllChecked(boolean flag) {
		// Only the first getCount() records, at most 30, are changed; records beyond the 30th keep
		// their state.
		final int count = getCount();
		for (int i = 0; i < count; i++) {
			records.get(i).isChecked = flag;
		}
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// Caps the rows at 30; 45 records show 30, 12 show 12.
		return records.size() <= 30 ? records.size() : 30;
	}

	/**
	 * Values with fewer than 5 digits are taken as seconds and longer ones as milliseconds, so the
	 * under-one-minute threshold is 60 or 60000. Equal watch and total time gives the finished
	 * text; with seconds, 45 of 120 gives the under-one-minute text, and 300 of 1200 gives the
	 * watched-to text followed by "05:00".
	 */
	private String formatProgressLabel(int watchTime, int totalTime) {
		if (String.valueOf(watchTime).length() < 5) {
			if (watchTime == totalTime) {
				return XKApplication.getAppContext().getString(
						R.string.record_end);
			} else {
				return watchTime < 60 ? XKApplication.getAppContext()
						.getString(R.string.record_watch_less_1min)
						: XKApplication.getAppContext().getString(
								R.string.record_watched_to)
								+ formatDuration(watchTime);
			}

		} else {
			if (watchTime == totalTime) {
				return XKApplication.getAppContext().getString(
						R.string.record_end);
			} else {
				return watchTime < 60000 ? XKApplication.getAppContext()
						.getString(R.string.record_watch_less_1min)
						: XKApplication.getAppContext().getString(
								R.string.record_watched_to)
								+ formatDuration(watchTime);
			}

		}
	}

	/**
	 * A timestamp of 0, or one TimeUtils.isOutdated reports as outdated, gives the out-of-date
	 * text; anything else gives the updating text.
	 */
	private String formatUpdateTime(long time) {
		return TimeUtils.isOutdated(time) || time == 0 ? XKApplication.getAppContext()
				.getString(R.string.outof_date) : XKApplication
				.getAppContext().getString(R.string.updating_now);
	}

	private String toTwoDigitString(int value) {
		return value < 10 ? "0" + value : "" + value;
	}

	/**
	 * Returns "" for 0, so a label built from it ends right after its prefix. Values of more than
	 * 4 digits are milliseconds, shorter ones seconds; 754 seconds gives m = 12 and s = 34, shown
	 * as "12:34". Minutes are not folded into hours, so 3700 seconds shows "61:40".
	 */
	private String formatDuration(Integer duration) {
		if (duration == 0) {
			return "";
		} else {
			int m = 0;
			int s = 0;
			if (duration.toString().length() > 4) {
				m = duration / 60000;
				// In the millisecond branch, 125000 gives m = 2 and s = 5, shown as "02:05".
				s = duration % 60000 / 1000;
				
			} else {
				m = duration / 60;
				s = duration - m * 60;
			}
			LogUtils.d("second", duration + "//////////" + m + "////////"
					+ (duration - m * 60) + "/////" + s + "////////"
					+ toTwoDigitString(s));
			// s stays below 60, so the two-character substring keeps the whole padded seconds
			// value.
			return toTwoDigits(m) + ":"
					+ (toTwoDigitString(s)).substring(0, 2);
		}

	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		PlayRecordViewHolder2 holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.play_record_list_item, parent, false);
			holder = new PlayRecordViewHolder2();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.txv_title);
			holder.platformLabel = (TextView) convertView
					.findViewById(R.id.txv_play_time);
			holder.durationText = (TextView) convertView
					.findViewById(R.id.txv_play_duratiom);
			holder.statusText = (TextView)convertView.findViewById(R.id.update_time);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.imv_cover);
			// The adapter itself listens to every checkbox; the listener is set once per inflated
			// row.
			holder.checkBox.setOnCheckedChangeListener(this);
			convertView.setTag(holder);
		} else {
			holder = (PlayRecordViewHolder2) convertView.getTag();
		}
		PlayRecordInfo record = records.get(position);
		holder.titleText.setText(record.mVideoName);
		// Platform "1" gets one small logo and every other value, null included, gets the other;
		// bounds are set because setCompoundDrawables draws nothing without them.
		if ("1".equals(record.getPlatform())) {
			Drawable drawable = XKApplication.getAppContext().getResources()
					.getDrawable(R.drawable.logo_small_yinkerTv);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.platformLabel.setCompoundDrawables(drawable, null, null,
					null);
		} else {
			Drawable drawable = XKApplication.getAppContext().getResources()
					.getDrawable(R.drawable.logo_small_tudou);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.platformLabel.setCompoundDrawables(drawable, null, null,
					null);
		}
		LogUtils.d("info", record.mWatchTime+ "============" + record.mTotalTime);
		holder.platformLabel.setText(formatProgressLabel(record.mWatchTime,record.mTotalTime));
		
		// A total time of 0 hides the duration field instead of showing it empty.
		if (record.mTotalTime == 0) {
			holder.durationText.setVisibility(View.GONE);
		}else{
			holder.durationText.setVisibility(View.VISIBLE);
			holder.durationText.setText(formatDuration(record.mTotalTime));
		}
		// A status stored on the record takes precedence; only when it is empty is one derived
		// from the update time.
		if(TextUtils.isEmpty(record.getStatus())){
			holder.statusText.setText(formatUpdateTime(record.mUpdateTime));
		}else{
			holder.statusText.setText(record.getStatus());
		}
		// The tag is set before setChecked because setChecked on a recycled box can fire
		// onCheckedChanged, which writes into whatever record the tag holds at that moment.
		holder.checkBox.setTag(record);
		holder.checkBox.setChecked(record.isChecked);
		holder.checkBox.setVisibility(isEditMode ? View.VISIBLE: View.GONE);
		// The cover URL goes through ImageUrlUtils.resizeImageUrl with 240 and 1.76 before
		// loading.
		final String url = ImageUrlUtils.resizeImageUrl(record.mRecimgUrl,
				240.0F, 1.76f);
		ImageLoader.getInstance()
				.displayImage(holder.coverImage, url, null,
						R.drawable.default_cover_240_w,
						holder.coverImage.getWidth(),
						holder.coverImage.getHeight());

		return convertView;
	}

	/**
	 * Stores the new state on the record the box is tagged with, then lets CheckableAdapter handle
	 * the change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((PlayRecordInfo) buttonView.getTag()).isChecked = isChecked;
		super.onCheckedChanged(buttonView, isChecked);
	}

}
