/*
 * Holds the question and answer text views of one feedback row, created by PayFeedbackAdapter.
 */
package com.torlato.adapter;

import android.widget.TextView;

class PayFeedbackViewHolder {
	public TextView tvQuestion;
	public TextView tvAnswer;
	final PayFeedbackAdapter adapter;

	PayFeedbackViewHolder(PayFeedbackAdapter adapter) {
		this.adapter = adapter;
	}
}
