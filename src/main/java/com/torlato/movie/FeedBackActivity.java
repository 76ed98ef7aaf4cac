/*
 * Collects feedback text and a contact string, checks them and the network, and sends them as one
 * Feedback through a FeedbackRequest. Only one request can be in flight: sendFeedback does nothing
 * while feedbackRequest is set, and OnRequestReturn clears it. A true result shows a success toast
 * and finishes the screen, while false shows a failure toast and keeps the form for another try.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FeedbackRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.Feedback;
import com.torlato.utils.NetworkUtils;

/**
 * 反馈页面
 */
public class FeedBackActivity extends TitleBarActivity implements View.OnClickListener, ResponseCallback {
	
	private TextView submitButton = null; // 提交按钮
	private EditText contentEdit; // 反馈内容
	private EditText contactEdit; // 联系方式
	/**
	 * Non-null only while a send is pending; it is created in sendFeedback and reset to null in
	 * OnRequestReturn.
	 */
	private FeedbackRequest feedbackRequest;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		
		initTitleBar(this);
		setTitleBarRes(R.string.feedback_title, R.string.about, R.string.feedback_title);
		setTitleDrawable();
		contentEdit = (EditText) findViewById(R.id.feedback_content_edit);
		contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
		submitButton = (TextView) findViewById(R.id.feedback_btn_submit);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * 发送反馈内容
	 * 
	 * @param feedback
	 */
	private void sendFeedback(Feedback feedback) {
		// Repeated taps while a request is pending are dropped silently rather than queued.
		if (feedbackRequest == null) {
			feedbackRequest = new FeedbackRequest();
			feedbackRequest.setCallback(this);
			feedbackRequest.send(feedback);
		}
	}
	
	/**
	 * 对提交按钮点击事件处理逻辑
	 */
	private void showCheckBox() {
		// Content is trimmed, so whitespace-only text counts as empty; the contact below is not
		// trimmed, so a string of spaces passes.
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, R.string.feedback_tip_empty_content, Toast.LENGTH_SHORT).show();
		} else {
			String contact = contactEdit.getText().toString();
			if (TextUtils.isEmpty(contact)) {
				Toast.makeText(this, R.string.feedback_tip_model2, Toast.LENGTH_SHORT).show();
			} else {
				// The network is checked only after both fields pass, so field errors are reported
				// first.
				if (!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, R.string.invalid_network_tip, Toast.LENGTH_SHORT).show();
					return;
				}
				sendFeedback(new Feedback(this, contact, content));
			}
		}
	}
	
	@Override
	public void OnRequestReturn(BaseHttpRequest req, Object obj) {
		// obj is read as a Boolean send result.
		boolean flag = (Boolean) obj;
		if (flag) {
			Toast.makeText(this, R.string.feedback, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
		}
		// Cleared on both success and failure, so a failed send can be retried with the same form.
		feedbackRequest = null;
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.feedback_btn_submit:
				showCheckBox();
				break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("FeedBackActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("FeedBackActivity");
	}
}
