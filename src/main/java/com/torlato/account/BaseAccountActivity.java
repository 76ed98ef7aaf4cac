/*
 * Base activity for the account screens, with a single loading dialog that is created when first
 * needed. showProgress and showCheckBox open it, showTitle closes it, and onDestroy closes it and
 * drops the reference. jumpToLogin opens the login screen with a phone number filled in.
 */
package com.torlato.account;

import android.content.Intent;
import android.text.TextUtils;

import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;

public abstract class BaseAccountActivity extends TitleBarActivity {

	/**
	 * Stays null until the first show call. It is shared by every show and dismiss method here.
	 */
	protected LoadingDialog progressDialog;

	protected void showProgress(String notification) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// An empty notification leaves whatever message the dialog already shows.
		if (!TextUtils.isEmpty(notification)) {
			progressDialog.setMessage(notification);
		}
	}

	protected void jumpToLogin(String phone) {
		Intent intent = new Intent(this, AccountLoginActivity.class);
		// If a login screen is already in the task, the activities above it are cleared and it is
		// brought to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("login_phone", phone);
		startActivity(intent);
	}

	protected void showCheckBox() {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressDialog.setMessage(getString(R.string.text_submmiting));
	}

	protected void showTitle() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
