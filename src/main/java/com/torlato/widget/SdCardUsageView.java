/*
 * Shows how much the app's video cache occupies and how full the selected SD card is, as text and
 * a 0–100 progress bar. The constructor inflates the layout, reads the two labels and calls
 * refreshUsage once; later calls to refreshUsage update the display, and getView returns the view
 * to place.
 */
package com.torlato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.application.XKApplication;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.movie.sdcard.SdCardInfo;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.utils.AppFolderManager;
import com.torlato.utils.FileSizeUtils;

public class SdCardUsageView {
	private View rootView = null;
	private TextView usageText = null;
	private ProgressBar usageProgress = null;
	private String totalSpaceLabel = "";
	private String availableSpaceLabel = "";

	public SdCardUsageView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.sdcard_usage_layout, null);
		usageText = (TextView) rootView.findViewById(R.id.sdcard_usage_size);
		usageProgress = (ProgressBar) rootView.findViewById(R.id.sdcard_usage_progress);
		usageProgress.setMax(100);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		totalSpaceLabel = XKApplication.getAppContext().getResources().getString(R.string.setting_already_cache);
		availableSpaceLabel = XKApplication.getAppContext().getResources().getString(R.string.setting_available);
		refreshUsage();
	}

	public View getView() {
		return rootView;
	}

	public void refreshUsage() {
		SdCardInfo selectedSdcard = SDCardManager.getInstance().getSelectedSdcard();
		// With no selected card, the view is reset and hidden.
		if (selectedSdcard == null) {
			usageProgress.setProgress(0);
			usageText.setText("");
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
			long fileSize = 0;

			try {
				// If measuring the cache folder throws, the cached size is shown as 0.
				fileSize = FileSizeUtils.getInstance().getFileSize(AppFolderManager.getInstance().getVideoCacheFolder());
			} catch (Exception e) {
				e.printStackTrace();
			}

			long totalSize = selectedSdcard.getTotalSpace();
			long availableSpace = selectedSdcard.getAvailableSpace();

			// A zero total would make the division below fail, so the bar is set to 0 instead.
			if (totalSize == 0) {
				usageProgress.setProgress(0);
			} else {
				// The used share of the card; e.g. 20 GB available of 64 GB gives (64-20)*100/64 = 68.
				usageProgress.setProgress((int) ((totalSize - availableSpace) * 100 / totalSize));
			}

			// Sizes are formatted for display only; the progress above uses the raw byte counts.
			String total = FormatData.FormatDownloadSize(totalSize);
			String free = FormatData.FormatDownloadSize(availableSpace);
			String itemSize = FormatData.FormatDownloadSize(fileSize);

			LogUtils.d("总空间：" + total + "；剩余空间：" + free + "；已缓存：" + itemSize);
			// Text shows cached size, then the card's available space.
			usageText.setText(totalSpaceLabel + itemSize + "， " + availableSpaceLabel + free + "可用");
		}
	}
}
