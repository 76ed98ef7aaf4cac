/*
 * Builds a modal confirm/cancel dialog. The constructor calls initViews, which sets the content
 * layout, finds the title and message views, inflates a separate button bar and appends it at the
 * bottom of the root container. Both buttons send clicks to this dialog's onClick, which forwards
 * them to the registered OnDialogButtonListener and then cancels the dialog in every case. The
 * text setters work any time after construction because the views are already bound.
 */
package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomDialog extends Dialog implements View.OnClickListener {

	private LinearLayout buttonBar;
	public Button positiveButton;
	public Button negativeButton;
	private TextView messageView;
	private TextView titleView;
	private LinearLayout rootContainer;
	private OnDialogButtonListener listener;

	public BottomDialog(Context context, int theme) {
		super(context, theme);
		// initViews runs inside the constructor, so every view field is set before any setter can
		// be called. A subclass that overrides setLayout or initViews runs that code before its
		// own field initializers.
		initViews();
	}

	protected void setLayout() {
		setContentView(R.layout.bottom_dialog_layout);
	}

	public void setListener(OnDialogButtonListener listener) {
		this.listener = listener;
	}

	public void setTitleText(CharSequence msg) {
		if (titleView != null) {
			titleView.setText(msg);
		}
	}

	public void setMessageText(CharSequence msg) {
		if (messageView != null) {
			messageView.setText(msg);
		}
	}

	protected void initViews() {
		setLayout();
		rootContainer = (LinearLayout) findViewById(R.id.dialog_root_layout);
		messageView = (TextView) findViewById(R.id.tv_message);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Inflated with a null parent, so the bar has no layout params until the explicit params
		// below are passed to addView.
		buttonBar = (LinearLayout) getLayoutInflater().inflate(
				R.layout.custom_dialog_buttons, null);
		positiveButton = (Button) buttonBar.findViewById(R.id.dialog_positive);
		negativeButton = (Button) buttonBar.findViewById(R.id.dialog_negative);

		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		rootContainer.addView(buttonBar, params);
		// Neither the back key nor a tap outside can dismiss the dialog, so it only closes through
		// a button click.
		setCancelable(false);
	}

	public void setPositiveText(CharSequence msg) {
		if (positiveButton != null) {
			positiveButton.setText(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_negative:
			if (listener != null) {
				listener.onCancel();
			}
			break;
		case R.id.dialog_positive:
			if (listener != null) {
				listener.onConfirm();
			}

			break;

		default:
			break;
		}
		// Runs after whichever listener method fired, and also for any other id, so every click
		// closes the dialog.
		this.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
