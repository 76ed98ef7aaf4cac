/*
 * Holds the views of one download row plus per-row state: the last status drawn and a flag that
 * stops setCheckMode from changing the action button.
 */
package com.torlato.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadViewHolder {

	public DownloadViewHolder() {
	}

	TextView titleView = null;
	TextView speedView = null;
	TextView sizeView = null;
	TextView statusText = null;
	ProgressBar progressBar = null;
	ImageView coverPlaceholder = null;
	ImageView coverView = null;
	TextView extraView = null;
	TextView scoreView = null;
	ImageView actionButton = null;
	CheckBox checkBox = null;
	int status;
	boolean selectionShown = false;

	/**
	 * The checkbox shows only in check mode; the action button gets the opposite visibility unless
	 * selectionShown is set, in which case it is left as it is.
	 */
	public void setCheckMode(boolean enableCheck) {
		int checkBoxVisibility = enableCheck ? View.VISIBLE : View.GONE;
		checkBox.setVisibility(checkBoxVisibility);

		if (!selectionShown) {
			int actionVisibility = !enableCheck ? View.VISIBLE : View.GONE;
			actionButton.setVisibility(actionVisibility);
		}
	}
}
