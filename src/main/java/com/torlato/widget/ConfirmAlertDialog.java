/*
 * Builds a confirmation dialog from a fixed layout: a title, a message and a bar of OK and Cancel
 * buttons that is inflated separately and attached at the bottom of the body. Every constructor
 * runs initView, after which the setters adjust texts and enabled states, skipping any view the
 * layout did not provide. Either button reports to the registered AlertDialogBtnOnClickListener,
 * if there is one, and then cancels the dialog.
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

import com.torlato.movie.R;

public class ConfirmAlertDialog extends Dialog implements android.view.View.OnClickListener {

	public interface AlertDialogBtnOnClickListener {
		void onOkBtnClick();

		void onCancelBtnClick();
	}

	private TextView titleTextView;
	private TextView contentTextView;
	private LinearLayout dialogBottomLayout;
	private LinearLayout dialogBottomBtnLayout;
	public Button okBtn;
	public Button cancelBtn;
	/**
	 * Caller-assigned tag returned by getId; it has no link to any view id.
	 */
	private int id;
	private AlertDialogBtnOnClickListener aListener;

	/**
	 * 默认隐藏title. 添加一个无边框的对话框
	 * 
	 * @param context
	 */
	public ConfirmAlertDialog(Context context) {
		super(context, R.style.Dialog_No_Board);
		initView();// 加载内容
	}

	public ConfirmAlertDialog(Context context, int theme) {
		super(context, theme);
		initView();// 加载内容
	}

	public ConfirmAlertDialog(Context context, CharSequence title,
			CharSequence content, CharSequence cancelBtnText,
			CharSequence okBtnText) {
		// This constructor fills every text after initView, so the title and its divider become
		// visible.
		super(context, R.style.ConfirmDialog);
		initView();// 加载内容
		setTitleText(title);
		setContentText(content);
		setCancelBtnText(cancelBtnText);
		setOkBtnText(okBtnText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载内容
	 */
	protected void initView() {
		// initContentView must run first, because every lookup below searches the layout it sets;
		// an override must still provide dialog_bottom_layout, which receives the button bar.
		initContentView();
		dialogBottomLayout = (LinearLayout) findViewById(R.id.dialog_bottom_layout);
		titleTextView = (TextView) findViewById(R.id.title_text);
		contentTextView = (TextView) findViewById(R.id.content_text);
		dialogBottomBtnLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.confirm_alert_dialog_bottom_btn, null);
		okBtn = (Button) dialogBottomBtnLayout.findViewById(R.id.ok_btn);
		cancelBtn = (Button) dialogBottomBtnLayout
				.findViewById(R.id.cancel_btn);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.BOTTOM;
		dialogBottomLayout.addView(dialogBottomBtnLayout, btnParams);
		// The Back key and touches outside the dialog do not cancel it.
		setCancelable(false);
	}

	protected void initContentView() {
		setContentView(R.layout.confirm_alert_dialog_layout);
	}

	public void setContent(View v) {
		// Zero height with weight 1 makes the supplied view take all the space left after the
		// button bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		// A null view leaves the current body untouched.
		if (v != null) {
			// Clearing the layout also detaches the button bar, so it is added again after the new
			// view to keep it at the bottom.
			dialogBottomLayout.removeAllViews();
			dialogBottomLayout.addView(v, params);
			dialogBottomLayout.addView(dialogBottomBtnLayout);
		}
	}

	public void registerListener(AlertDialogBtnOnClickListener listener) {
		this.aListener = listener;
	}

	public void setTitleText(CharSequence s) {
		if (titleTextView != null) {
			titleTextView.setText(s);
			titleTextView.setVisibility(View.VISIBLE);
			// The header divider is shown together with the title.
			findViewById(R.id.header_body_divider_img).setVisibility(View.VISIBLE);
		}
	}

	public void setContentText(CharSequence s) {
		if (contentTextView != null) {
			contentTextView.setText(s);
		}
	}

	public void setCancelBtnText(CharSequence s) {
		if (cancelBtn != null) {
			cancelBtn.setText(s);
		}
	}

	public void setOkBtnText(CharSequence s) {
		if (okBtn != null) {
			okBtn.setText(s);
		}
	}

	public void setCancelBtnEnabled(Boolean enabled) {
		if (cancelBtn != null) {
			cancelBtn.setEnabled(enabled);
		}
	}

	public void setOkBtnEnabled(Boolean enabled) {
		if (okBtn != null) {
			okBtn.setEnabled(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (aListener != null) {
				aListener.onCancelBtnClick();
			}
			break;
		case R.id.ok_btn:
			if (aListener != null) {
				aListener.onOkBtnClick();
			}
			break;
		default:
			break;
		}
		// The dialog cancels after the listener runs, whichever button was pressed, so listeners
		// do not need to close it themselves.
		cancel();
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
