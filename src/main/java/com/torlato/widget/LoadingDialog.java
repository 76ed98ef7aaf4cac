/*
 * A cancelable loading dialog built on BottomDialog with the custom dialog style, supplying the
 * loading layout through setLayout.
 */
package com.torlato.widget;

import android.content.Context;

import com.torlato.R;

public class LoadingDialog extends BottomDialog {
	
	public LoadingDialog(Context context) {
		super(context, R.style.Custom_Dialog);
		
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.loading_layout);
	}
	
	protected void initViews() {
		super.initViews();
		setCancelable(true);
	}
	
	
}
