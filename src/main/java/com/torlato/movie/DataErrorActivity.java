/*
 * Reuses the network-error screen built by NetworkErrorActivity, then swaps in a data-error
 * message and icon after the parent's onCreate has set up the views.
 */
package com.torlato.movie;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class DataErrorActivity extends NetworkErrorActivity {

	/**
	 * Delegates to the parent's launcher and passes this class, so the data-error variant is the
	 * one started.
	 */
	public static void startDataErrorActivity(Activity activity , String message) {
		startCalledActivity(activity, message, DataErrorActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.txt_retry_msg)).setText(R.string.player_data_error_message);
		((ImageView)findViewById(R.id.net_error_icon)).setImageResource(R.drawable.error_data);
	}
}
