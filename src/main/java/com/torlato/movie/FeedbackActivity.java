/*
 * Shows a feedback form above a list of earlier question-and-answer items, loads that list on
 * creation and submits the user's feedback. A header with the two text fields, the remind radio
 * group and the submit button is inflated into a ListView built in code. Both network requests
 * report to OnRequestReturn, which tells them apart by reference. Each request field stays
 * non-null while its request is pending and is reset when the result arrives. A successful submit
 * closes the screen; a failed one shows a toast and leaves the form open for another try.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.PayFeedbackAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FeedbackRequest;
import com.torlato.httprequest.PayFeedbackQARequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.model.Feedback;
import com.torlato.utils.NetworkUtils;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivity implements OnClickListener, ResponseCallback{
	private ListView listView;
	private PayFeedbackAdapter adapter;
	private EditText contentEdit, contactEdit;
	private TextView hintView;
	private RadioGroup remindGroup;
	private PayFeedbackQARequest listRequest;
	private FeedbackRequest submitRequest;
	
	/**
	 * A new request starts only when none is pending, so repeated taps during a submit are ignored
	 * until OnRequestReturn clears the field.
	 */
	private void submitFeedback(Feedback feedback){
		if(submitRequest==null){
			submitRequest=new FeedbackRequest();
			submitRequest.setCallback(this);
			submitRequest.executeSafely(feedback);
		}
	}
	
	private void initHeaderView(){
		View header=LayoutInflater.from(this).inflate(R.layout.feedback_list_header, null);
		contentEdit=(EditText) header.findViewById(R.id.editText1);
		contactEdit=(EditText) header.findViewById(R.id.editText2);
		hintView=(TextView) header.findViewById(R.id.textView1);
		remindGroup=(RadioGroup) header.findViewById(R.id.radioGroup1);
		((RadioButton)header.findViewById(R.id.radio0)).setChecked(true);
		
		// button1 is the submit button; onClick checks its id.
		header.findViewById(R.id.button1).setOnClickListener(this);
		
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(header);
		
		adapter=new PayFeedbackAdapter(this);
		listView.setAdapter(adapter);
		setTitle(getString(R.string.feedback));
	}
	
	private void loadFeedbackList(){
		// Same single-request guard as submitFeedback; OnRequestReturn resets listRequest.
		if(listRequest==null){
			listRequest=new PayFeedbackQARequest();
			listRequest.setCallback(this);
			listRequest.executeSafely();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object result) {
		// Requests are matched by identity with the stored fields. A null list result leaves the
		// hint hidden and the adapter unchanged, but the field is still cleared so the list can be
		// requested again.
		if(request==listRequest){
			if(result!=null){
				hintView.setVisibility(View.VISIBLE);
				adapter.replaceItems((ArrayList) result);
			}
			listRequest=null;
		}else if(request==submitRequest){
			// A true result toasts success and finishes the activity; false keeps the form so the
			// user can resubmit.
			if((Boolean)result){
				Toast.makeText(this, R.string.pay_feedback_complete, Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(this, R.string.toast_feedback_failed, Toast.LENGTH_SHORT).show();
			}
			submitRequest=null;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.button1){
			String content=contentEdit.getText().toString();
			// Checks run in order: empty content first, then network availability, and only then
			// is a Feedback built.
			if(TextUtils.isEmpty(content)){
				Toast.makeText(this, R.string.toast_need_input_content, Toast.LENGTH_SHORT).show();
			}else if(!NetworkUtils.isNetworkAvailable(this)){
				Toast.makeText(this, R.string.toast_network_not_available, Toast.LENGTH_SHORT).show();
			}else{
				Feedback f=new Feedback(this, contactEdit.getText().toString(),content,true);
				// radio0 is checked by default in initHeaderView, so remind is 1 unless the user
				// picks another button.
				if(remindGroup.getCheckedRadioButtonId()==R.id.radio0){
					f.remind=1;
				}
				submitFeedback(f);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView must exist before initHeaderView, which adds the header to it. loadFeedbackList
		// runs last because its result fills the adapter and shows hintView, both created in
		// initHeaderView.
		listView=new ListView(this);
		listView.setDivider(null);
		listView.setBackgroundColor(getResources().getColor(R.color.dialog_bg_color));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.title_line_height));
		setContentView(listView);
		initHeaderView();
		loadFeedbackList();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Page start and end are tracked under the name "PayFeedbackActivity".
		MobclickAgent.onPageEnd("PayFeedbackActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PayFeedbackActivity");
	}
}
