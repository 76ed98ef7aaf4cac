/*
 * Holds the child views of one play-record row, found once when PlayRecordAdapter3 inflates it.
 */
package com.torlato.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class PlayRecordViewHolder2 {
	TextView titleText;
	TextView platformLabel;
	TextView durationText;
	TextView statusText;
	CheckBox checkBox;
	ImageView coverImage;

}
