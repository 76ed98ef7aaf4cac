/*
 * Limits an EditText to a maximum length after each edit and shows a toast when text is cut. The
 * length is measured on the trimmed text, but the cut is made on the full text. The cursor is kept
 * at its old place, or moved to the new end if that place no longer exists.
 */
package com.torlato.account;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.torlato.movie.R;

public class LengthLimitWatcher implements TextWatcher {

	/**
	 * Compared against the trimmed length, so leading or trailing spaces alone never trigger a
	 * cut.
	 */
	private int maxLength = 0;
	private EditText editText = null;
	final AccountChangeSignatureActivity activity;

	public LengthLimitWatcher(AccountChangeSignatureActivity activity,
			int maxLength, EditText editText) {
		this.activity = activity;
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
		// Reads the live text from the EditText rather than s.
		int len = editable.toString().trim().length();

		if (len > maxLength) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = editable.toString();
			// 截取新字符串
			String newStr = str.substring(0, maxLength);
			editText.setText(newStr);
			editable = editText.getText();

			// 新字符串的长度
			int newLen = editable.length();
			// 旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				// For example, a cursor at 18 becomes 16 after the text is cut to 16 characters.
				selEndIndex = editable.length();
			}
			// 设置新光标所在的位置
			Selection.setSelection(editable, selEndIndex);
			Toast.makeText(activity, R.string.text_limit_16_chinese,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
