/*
 * Progress dialog in the loading_dialog style whose single text line comes from the progressdialog
 * layout.
 */
package com.torlato.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torlato.R;

public class LoadingDialog extends Dialog {
	public TextView messageView;
	
	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
	}
	
	/**
	 * messageView is only looked up in onCreate, so this works only once the dialog has been
	 * created, for example after it has been shown.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressdialog);
		messageView = (TextView) findViewById(R.id.message);
	}
}
