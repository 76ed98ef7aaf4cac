/*
 * A confirm dialog in the borderless dialog style: it builds on ConfirmAlertDialog, inflates the
 * account register confirm layout, and is made cancelable after the base view setup.
 */
package com.torlato.widget;

import android.content.Context;

import com.torlato.movie.R;

/**
 * 账号注册确认对话框
 *
 */
public class AccountConfirmDialog extends ConfirmAlertDialog {

	public AccountConfirmDialog(Context context) {
		super(context, R.style.Dialog_No_Board);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.dialog_account_register_confirm);
	}

	@Override
	protected void initView() {
		super.initView();
		
		setCancelable(true);
	}
	
}
