/*
 * A themed dialog with a message, a confirm button and a cancel button, inflated once in the
 * constructor. Callers fill it through the setters and public fields.
 */
package com.torlato.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlato.R;

public class ConfirmDialog extends Dialog {

	public TextView messageView;
	public Button confirmButton;
	public Button cancelButton;
	
	@SuppressLint("NewApi")
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}
	
	@SuppressLint("InflateParams") 
	private void initViews() {
		// Inflated with a null parent, so the layout root's params are not applied. The view is
		// installed through super.setContentView because this class's own overloads do nothing.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
		messageView = (TextView) view.findViewById(R.id.message);
		confirmButton = (Button) view.findViewById(R.id.confirm_text);
		cancelButton = (Button) view.findViewById(R.id.cancel_text);
		super.setContentView(view);
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}
	
	public void setCancelText(String text){
		cancelButton.setText(text);
	}
	
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}
	
	/**
	 * All three setContentView overloads are empty, so later calls cannot replace the confirm
	 * layout.
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		
	};
	
	@Override
	public void setContentView(View view) {
		
	};
	
	@Override
	public void setContentView(int resId) {
		
	};
}
