/*
 * Shows a payment-feedback screen built as a ListView: its header holds phone, question and
 * reminder inputs, and its rows are question-and-answer items fetched from the server. onCreate
 * builds the list, inflates the header form, then starts the Q&A request. Tapping the commit
 * button checks the phone number and the network before sending a Feedback through a second
 * request. Both requests report back through OnRequestReturn, which tells them apart by comparing
 * the returned request with the stored field, then clears that field so a new request of that kind
 * can start.
 */
package com.torlato.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.adapter.PayFeedbackAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.FeedBackRequest;
import com.torlato.httprequest.PayFeedbackQARequest;
import com.torlato.model.Feedback;
import com.torlato.utils.NetworkUtils;

import java.util.ArrayList;

public class PayFeedbackActivity extends BaseActivity implements View.OnClickListener, BaseHttpRequest.HttpRequestCallback{

    private ListView mListView;
    private EditText mPhoneEdit, mContentEdit;
    private RadioGroup mRadioGroup;
    private PayFeedbackAdapter mAdapter;
    /**
     * Non-null only while the Q&A request is in flight, which stops requestQuestion from starting
     * a second one.
     */
    private PayFeedbackQARequest mRequest;
    /**
     * Non-null while a feedback submission is pending, so repeated taps on commit are ignored
     * until the reply arrives.
     */
    private FeedBackRequest mCommitRequest;
    private TextView mQAText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is the whole content view; initViews adds the form as its header, so the form
        // scrolls together with the answers.
        mListView = new ListView(this);
        mListView.setDivider(null);
        mListView.setBackgroundColor(getResources().getColor(R.color.background_gray));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.pay_feedback_padding));
        setContentView(mListView);
        // initViews must run before requestQuestion, because the reply handler writes into mQAText
        // and mAdapter.
        initViews();
        requestQuestion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics session and page timing; onPause ends both, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("PayFeedbackActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("PayFeedbackActivity");
    }

    private void initViews() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_pay_feedback, null);
        mPhoneEdit = (EditText) headerView.findViewById(R.id.pay_feedback_phone_edit);
        mContentEdit = (EditText) headerView.findViewById(R.id.pay_feedback_question_edit);
        mQAText = (TextView) headerView.findViewById(R.id.pay_feedback_qa_text);
        mRadioGroup = (RadioGroup) headerView.findViewById(R.id.pay_feedback_radiagroup);
        ((RadioButton) headerView.findViewById(R.id.pay_feedback_receive_message_radiabutton)).setChecked(true);
        headerView.findViewById(R.id.pay_feedback_commit_btn).setOnClickListener(this);
        mListView.addHeaderView(headerView);
        mAdapter = new PayFeedbackAdapter(this);
        mListView.setAdapter(mAdapter);
        setTitle(getString(R.string.pay_question));
    }

    private void requestQuestion() {
        if(mRequest == null) {
            mRequest = new PayFeedbackQARequest();
            mRequest.setHttpRequestCallback(this);
            mRequest.executeOnPoolExecutor();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.pay_feedback_commit_btn) {
            String phone = mPhoneEdit.getText().toString();
            // An empty phone number stops submission with a toast; the question text may be empty.
            if(TextUtils.isEmpty(phone)) {
                Toast.makeText(this, R.string.contact_phone_nonull, Toast.LENGTH_SHORT).show();
                return;
            } else if(!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_invaild, Toast.LENGTH_SHORT).show();
            } else {
                Feedback feedback = new Feedback(this, phone, mContentEdit.getText().toString(), true);
                // Only the receive-message option sets remind to 1; any other choice keeps the
                // value the Feedback constructor gave.
                if(mRadioGroup.getCheckedRadioButtonId() == R.id.pay_feedback_receive_message_radiabutton) {
                    feedback.remind = 1;
                }
                commit(feedback);
            }
        }
    }

    private void commit(Feedback feedback) {
        // A tap while a submission is pending is dropped silently; OnRequestReturn clears the
        // field when the reply comes.
        if(mCommitRequest == null) {
            mCommitRequest = new FeedBackRequest();
            mCommitRequest.setHttpRequestCallback(this);
            mCommitRequest.executeOnPoolExecutor(feedback);
        }
    }

    @Override
    public void OnRequestReturn(BaseHttpRequest request, Object data) {
        if(request == mRequest) {
            // A null reply leaves the Q&A caption hidden and the list unfilled; otherwise the
            // caption is shown and the items go to the adapter.
            if(data != null) {
                mQAText.setVisibility(View.VISIBLE);
                mAdapter.setDatas((ArrayList) data);
            }
            mRequest = null;
        } else if(request == mCommitRequest) {
            // The commit reply is unboxed as a Boolean: true shows a success toast and closes the
            // screen, false keeps the form so the user can try again.
            if((Boolean) data) {
                Toast.makeText(this, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, R.string.feedback_fail, Toast.LENGTH_SHORT).show();
            }
            mCommitRequest = null;
        }
    }

}
