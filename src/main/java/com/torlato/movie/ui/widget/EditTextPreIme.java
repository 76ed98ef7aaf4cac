/*
 * Catches the back key before the input method sees it and reports it to an optional
 * BackKeyListener.
 */
package com.torlato.movie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.torlato.movie.BackKeyListener;

public class EditTextPreIme extends EditText {
	
	private BackKeyListener listener;
	
	public void setEditTextListener(BackKeyListener listener){
		this.listener=listener;
	}

	public EditTextPreIme(Context context) {
		super(context);
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Both the down and the up events are consumed below, but the listener runs only on
			// up, so it fires once per press.
			if(listener!=null && event.getAction() == KeyEvent.ACTION_UP){
				listener.onBackKeyPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
