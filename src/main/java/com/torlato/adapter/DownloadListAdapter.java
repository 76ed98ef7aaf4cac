/*
 * Shows the download manager's tasks as list rows and turns taps on a row's action into start or
 * pause calls. Row count and items come straight from the DownloadManager singleton, so each
 * redraw follows its current task order. getView binds each row through a DownloadViewHolder, and
 * updateStatus picks the progress drawable, status text, colour and action icon from the task's
 * status. Before a download starts, handleItemClick checks for an SD card and may show a card
 * dialog, then startDownload checks the mobile-download setting or asks the network dialog. Edit
 * mode shows checkboxes whose state lives in each task's mChecked flag.
 */
package com.torlato.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.utils.AppSettings;
import com.torlato.utils.DialogCallback;
import com.torlato.utils.NetworkDialogs;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.TextSpanUtils;

import image.loader.core.ImageLoader;

public class DownloadListAdapter extends CheckableAdapter implements View.OnClickListener {
	private Context context = null;
	private boolean editMode = false;
	private DownloadManager downloadManager = null;
	/**
	 * One toast is reused across taps, so a new message replaces the one on screen instead of
	 * queueing behind it.
	 */
	private Toast toast = null;

	public DownloadListAdapter(Context context) {
		downloadManager = DownloadManager.getInstance();
		this.context = context;

	}

	private AbsListView listView = null;

	/**
	 * A null argument is ignored, so an earlier list stays set.
	 */
	public void setListView(AbsListView listView) {
		if (listView != null) {
			this.listView = listView;
		}
	}

	/**
	 * Statuses 3, 6 and 8 lead toward starting the download, and statuses 2 and 4 pause it; a null
	 * task or any other status does nothing.
	 */
	public void handleItemClick(DownloadInfo downloadInfo) {
		if (null == downloadInfo) {
			return;
		}
		switch (downloadInfo.getStatus()) {
		case 3:
		case 6:
		case 8:
			// With no SD card at all the download is not started, and only a short toast is shown.
			if (!SDCardManager.getInstance().hasSdcard()) {
				String errorHint = context.getResources().getString(2131100112);
				// Any toast still showing is cancelled, then the same instance gets the new text
				// and is shown again.
				if (toast != null) {
					toast.cancel();
				}
				if (toast == null) {
					toast = Toast.makeText(context, errorHint, Toast.LENGTH_SHORT);
				} else {
					toast.setText(errorHint);
					toast.setDuration(Toast.LENGTH_SHORT);
				}
				toast.show();
				break;
			}
			// A card exists but none is selected, so the dialog lets the user fall back to the
			// default card before starting.
			if (SDCardManager.getInstance().getSelectedSdcard() == null) {
				showDeleteDialog(downloadInfo);
				break;
			}
			startDownload(downloadInfo);
			break;
		case 2:
		case 4:
			DownloadManager.getInstance().pause(downloadInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the checked flag of every task from 0 to getCount() - 1 and redraws; the flag is kept
	 * on the task, not the row, so it survives view recycling.
	 */
	public void selectAll(boolean isRight) {
		int count = getCount();
		for (int i = 0; i < count; i++) {
			downloadManager.getTaskInfo(i).mChecked = isRight;
		}
		notifyDataSetChanged();

	}

	/**
	 * Only a real change does work; leaving edit mode also clears every check through selectAll,
	 * which redraws, while entering it just redraws so rows show their checkboxes.
	 */
	public void setEditMode(boolean isEditMode) {
		if (this.editMode != isEditMode) {
			this.editMode = isEditMode;
			if (!isEditMode) {
				selectAll(false);
			} else {
				notifyDataSetChanged();
			}
		}

	}

	@Override
	public int getCount() {
		return downloadManager.getTaskCount();
	}

	@Override
	public Object getItem(int position) {
		return downloadManager.getTaskInfo(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadInfo downloadInfo = (DownloadInfo) getItem(position);
		DownloadViewHolder viewHolder;
		// A fresh row is inflated and its views are looked up once; the holder is kept in the tag
		// so recycled rows reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(2130903147, null);
			viewHolder = new DownloadViewHolder();
			viewHolder.titleView = (TextView) convertView.findViewById(2131493299);
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.sizeView = (TextView) convertView.findViewById(2131493302);
			viewHolder.sizeView.setVisibility(View.VISIBLE);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(2131493304);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.coverView = (ImageView) convertView.findViewById(2131493297);
			viewHolder.statusText = (TextView) convertView.findViewById(2131493305);
			// Progress is kept as a percentage from 0 to 100.
			viewHolder.progressBar.setMax(100);
			viewHolder.actionButton = (ImageView) convertView.findViewById(2131493306);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(2131493296);
			viewHolder.speedView = (TextView) convertView.findViewById(2131493303);
			viewHolder.scoreView = (TextView) convertView.findViewById(2131493298);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DownloadViewHolder) convertView.getTag();
		}

		// A recycled row may have hidden the speed view for status 7, so both views are made
		// visible again before binding.
		viewHolder.speedView.setVisibility(View.VISIBLE);
		viewHolder.progressBar.setVisibility(View.VISIBLE);

		if (null == downloadInfo) {
			return convertView;
		}
		// Status styling runs first and records the status in the holder; the size, speed and
		// progress below are then set for this task.
		updateStatus(viewHolder, downloadInfo);
		String title = downloadInfo.getTitle();
		viewHolder.titleView.setText(title);

		// Sizes and progress are only computed when the total is above zero, which also keeps the
		// division below from dividing by zero.
		if (0 < downloadInfo.mTotalSize) {
			String totalSize = FormatData.FormatDownloadSize(downloadInfo.mTotalSize);
			String downloadSize = FormatData.FormatDownloadSize(downloadInfo.mDownloadSize);
			if (totalSize != null) {
				viewHolder.sizeView.setText(downloadSize + " / " + totalSize);
			}
			// Multiplying before dividing keeps the integer percentage; for example, 30 of 120
			// bytes gives 3000 / 120 = 25.
			int progress = (int) ((100 * downloadInfo.mDownloadSize) / downloadInfo.mTotalSize);
			viewHolder.progressBar.setProgress(progress);

			String speedText = FormatData.FormatDownloadSpeed(downloadInfo.mSpeed);
			// An empty speed string falls back to a fixed resource text.
			if (TextUtils.isEmpty(speedText)) {
				viewHolder.speedView.setText(2131099919);
			} else {
				viewHolder.speedView.setText(speedText);
			}

		} else {
			viewHolder.speedView.setText(2131099919);
			viewHolder.sizeView.setText(2131099916);
			viewHolder.progressBar.setProgress(0);
		}

		// 显示封面
		ImageView coverView = viewHolder.coverView;
		String coverUri = downloadInfo.mCoverImage;
		// A task without a cover URI gets the placeholder resource directly; otherwise the loader
		// gets that same resource as its fallback, along with the view's current width and height.
		if (TextUtils.isEmpty(coverUri)) {
			coverView.setImageResource(2130837762);
		} else {
			ImageLoader.getInstance().displayImage(coverView, coverUri, null, 2130837762,
					coverView.getWidth(), coverView.getHeight());
		}

		// Passes the score and a resource string to the span builder, each with its own colour
		// resource.
		SpannableStringBuilder style = TextSpanUtils.buildStyledText(context, downloadInfo.mScore,
				R.color.movie_score_color, context.getString(2131099943),
				R.color.white);
		viewHolder.scoreView.setText(style);
		// The checkbox and the action button both carry the task as their tag; onClick reads it
		// back from the action button.
		viewHolder.checkBox.setTag(downloadInfo);
		// Clearing selectionShown lets setCheckMode set the action button's visibility from edit
		// mode on every bind.
		viewHolder.selectionShown = false;
		viewHolder.setCheckMode(editMode);
		viewHolder.checkBox.setChecked(downloadInfo.mChecked);
		// The checkbox and action button are neither clickable nor focusable, so the row itself
		// receives taps and focus in the list; the check mark only mirrors mChecked.
		viewHolder.checkBox.setClickable(false);
		viewHolder.checkBox.setFocusable(false);
		viewHolder.actionButton.setClickable(false);
		viewHolder.actionButton.setFocusable(false);
		viewHolder.actionButton.setTag(downloadInfo);

		return convertView;
	}

	/**
	 * Applies one status look to a row: a progress drawable sized to the bar's current bounds, the
	 * status text and its colour, and the action button's background.
	 */
	private void updateRowStyle(DownloadViewHolder viewHolder, int progressDrawableId, int color,
			String status, int actionDrawableId) {
		Drawable drawable = context.getResources().getDrawable(progressDrawableId);
		drawable.setBounds(0, 0, viewHolder.progressBar.getWidth(), viewHolder.progressBar.getHeight());
		viewHolder.progressBar.setProgressDrawable(drawable);
		// Changing the progress value and restoring it makes the bar refresh with the drawable
		// just set.
		viewHolder.progressBar.setProgress(viewHolder.progressBar.getProgress() - 1);
		viewHolder.progressBar.setProgress(viewHolder.progressBar.getProgress() + 1);
		int statusColor = context.getResources().getColor(color);
		viewHolder.statusText.setTextColor(statusColor);
		viewHolder.statusText.setText(status);
		viewHolder.actionButton.setBackgroundResource(actionDrawableId);
	}

	@Override
	public void onClick(View view) {
		// Only the view id that getView uses for the action button is handled, and only when its
		// tag is a DownloadInfo.
		switch (view.getId()) {
		case 2131493306:
			Object tag = view.getTag();
			if (tag != null && tag instanceof DownloadInfo) {
				handleItemClick((DownloadInfo) tag);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the task's status to row styling. Status 2 switches to a second text when speed is zero
	 * while isRequestSegment is set, statuses 6 and 8 show the task's own error text in red,
	 * status 7 hides the speed view, and any other status changes nothing but the recorded status.
	 */
	private void updateStatus(DownloadViewHolder viewHolder, DownloadInfo downloadInfo) {
		final int status = downloadInfo.getStatus();
		switch (status) {
		case 2:
			int downloading_res_txt = 2131099900;
			if (downloadInfo.mSpeed == 0 && downloadInfo.isRequestSegment) {
				downloading_res_txt = 2131099901;
			}
			updateRowStyle(viewHolder, 2130837703, R.color.download_size_color,
					context.getString(downloading_res_txt), 2130837702);
			break;
		case 3:
			updateRowStyle(viewHolder, 2130837703, R.color.download_size_color,
					context.getString(2131099895), 2130837707);
			viewHolder.speedView.setText(2131099919);
			break;
		case 4:
			updateRowStyle(viewHolder, 2130837703, R.color.download_size_color,
					context.getString(2131099898), 2130837702);
			break;
		case 6:
			updateRowStyle(viewHolder, 2130837703, R.color.red,
					downloadInfo.mErrorText, 2130837698);
			break;
		case 7:
			viewHolder.speedView.setVisibility(View.GONE);
			// Case 7 asks the whole list to redraw from inside getView, only when the row's
			// status has just changed to 7.
			if (viewHolder.status != status) {
				DownloadListAdapter.this.notifyDataSetChanged();
			}
			break;
		case 8:
			updateRowStyle(viewHolder, 2130837704, R.color.red, downloadInfo.mErrorText,
					2130837698);
			break;
		default:
			break;
		}
		// The holder remembers the last status it showed; case 7 compares against this value
		// before it is overwritten here.
		viewHolder.status = status;
	}

	/**
	 * The positive button switches the SD card selection to the default card and then starts the
	 * download; the negative button just closes the dialog.
	 */
	private void showDeleteDialog(final DownloadInfo downloadInfo) {
		new AlertDialog.Builder(context).setMessage(2131099832)
				.setPositiveButton(2131099921, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SDCardManager sdManager = SDCardManager.getInstance();
						sdManager.setDefaultSdcard();
						startDownload(downloadInfo);
					}
				}).setNegativeButton(2131099825, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * If settings allow mobile downloads, the download starts at once with true; otherwise the
	 * network check dialog decides, and its result becomes the second argument to startDownload.
	 */
	private void startDownload(final DownloadInfo downloadInfo) {
		AppSettings settings = (AppSettings) SharedPrefsManager.getTarget();
		if (settings.allowMobileDownload) {
			DownloadManager.getInstance().startDownload(downloadInfo, true);
		} else {
			NetworkDialogs.checkNetworkWithWarning(context, new DialogCallback() {
				@Override
				public void onResult(boolean result) {
					DownloadManager.getInstance().startDownload(downloadInfo, result);
				}

				@Override
				public void onDismiss(boolean neverShowAgain) {
				}
			});
		}
	}
}
