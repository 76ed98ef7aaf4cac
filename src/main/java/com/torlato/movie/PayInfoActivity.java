/*
 * Shows what the user is about to pay for, runs the payment and reports the result back to the
 * caller. onCreate reads a PayParam from the intent. Once the user is logged in, showTitle binds
 * the views and fills them: type 4 shows renewal info from VipInfoRequest, and other types get
 * their details from a PayTicketRequest reply handled in OnRequestReturn. Tapping pay goes through
 * startPay to PayManager, whose onResult either finishes or shows a dialog or toast. An order
 * check sent by showCheckBox also reports in OnRequestReturn and is sent again while pendingQuery
 * is set. payState records which dialog content is showing, so the cancel button knows whether to
 * restart payment.
 */
package com.torlato.movie;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.PayTicketRequest;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.VipCheckRequest;
import com.torlato.httprequest.VipInfoRequest;
import com.torlato.manager.UserInfoCallback;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.model.MovieQueryInfo;
import com.torlato.model.PayParam;
import com.torlato.model.TorlatoUserInfo;
import com.torlato.pay.PayManager;
import com.torlato.utils.NetworkUtils;
import com.torlato.widget.NetWorkErrorWidget;
import image.loader.core.ImageLoader;

public class PayInfoActivity extends TitleBarActivity implements View.OnClickListener, ResponseCallback, UserInfoCallback,
		PayManager.IPayListener {
	/**
	 * Comes from the "extra_param" intent extra. The ticket reply writes title, state, expiry and
	 * price into it, and startPay hands it to PayManager.
	 */
	private PayParam payParam;
	TextView movieTitleView, stateView, expiryView, priceView;
	ImageView coverView;
	private RadioButton bankTypeRadio;
	private Button payButton;
	NetWorkErrorWidget networkErrorWidget;
	/**
	 * True only inside the four-second window started with delayHandler. While it is true, a
	 * failed order check is sent again instead of showing the retry dialog.
	 */
	boolean pendingQuery;

	/**
	 * Does nothing when offline. A non-null reply's string becomes the expiry label and hides the
	 * loading state; a null reply leaves the loading indicator on screen.
	 */
	private void loadPayInfo(PayParam tmpPayParam) {
		if (NetworkUtils.isNetworkAvailable(PayInfoActivity.this)) {
			networkErrorWidget.showLoading();
			VipInfoRequest vipInfoRequest = new VipInfoRequest();
			vipInfoRequest.setCallback(new ResponseCallback() {

				@Override
				public void OnRequestReturn(BaseHttpRequest request,
						Object response) {
					if (response != null) {
						jsonResult = response.toString();
						expiryView.setText(buildColoredText(
								getString(R.string.correct_data_content),
								jsonResult, R.color.payingo,
								R.color.userInfo_text_green));
						LogUtils.d("vierenewjsonObject", jsonResult);

						networkErrorWidget.hideAll();
					}
				}
			});
			vipInfoRequest.startRequest(tmpPayParam.vid);

		}
	}

	/**
	 * Binds every view field that loadPayInfo and OnRequestReturn write to, so it must run before
	 * either reply arrives. It is called from onCreate when already logged in, and from
	 * onUserInfoUpdated after a login.
	 */
	private void showTitle() {
		TextView title = (TextView) findViewById(R.id.status);
		
		movieTitleView = (TextView) findViewById(R.id.movie_name);
		stateView = (TextView) findViewById(R.id.movie_state);
		expiryView = (TextView) findViewById(R.id.movie_expiry);
		priceView = (TextView) findViewById(R.id.movie_price);
		coverView = (ImageView) findViewById(R.id.cover);
		payButton = (Button) findViewById(R.id.pay_button);
		networkErrorWidget = (NetWorkErrorWidget) findViewById(2131493122);
		payButton.setOnClickListener(this);
		bankTypeRadio = (RadioButton) findViewById(2131493144);
		// Type 4 builds its labels from string resources and payParam alone and hides the state
		// and cover views. Every other type waits for the ticket reply to fill them.
		if (payParam.type == 4) {
			loadPayInfo(payParam);
			title.setText(getString(R.string.correct_data));
			movieTitleView.setText(getString(R.string.watching_vid) + payParam.title + getString(R.string.month_new) );
			stateView.setVisibility(View.GONE);
			coverView.setVisibility(View.GONE);
			priceView.setText(buildColoredText("支付金额：", payParam.price + "元",
							R.color.payingo, R.color.userInfo_text_green));
			
			LogUtils.d("priceText","上上"+priceView.getText().toString());
		} else {
			requestTicket();
		}
	}

	/**
	 * The reply comes back to this activity's OnRequestReturn, in the branch for requests other
	 * than queryRequest.
	 */
	private void requestTicket() {
		PayTicketRequest ticketRequest = new PayTicketRequest();
		ticketRequest.setCallback(this);
		ticketRequest.startRequest(payParam.type, payParam.vid);
	}

	protected Button confirmButton;
	protected View dialogContentView;
	private String tradeId;
	private VipCheckRequest queryRequest;
	protected Button cancelButton;

	/**
	 * Inflates the dialog layout once and reuses it after that. Both the retry and confirm views
	 * call this before touching titleView, messageView, tipView or the buttons, whose clicks go to
	 * onClick.
	 */
	private void initDialogView() {
		if (dialogContentView == null) {
			dialogContentView = LayoutInflater.from(this).inflate(
					R.layout.pay_dialog_content, null);
			titleView = (TextView) dialogContentView
					.findViewById(R.id.dialog_title);
			messageView = (TextView) dialogContentView
					.findViewById(R.id.dialog_message);
			tipView = (TextView) dialogContentView.findViewById(R.id.dialog_tip);
			confirmButton = (Button) dialogContentView
					.findViewById(R.id.dialog_confirm);
			cancelButton = (Button) dialogContentView
					.findViewById(R.id.dialog_cancel);
			confirmButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
		}
	}

	/**
	 * payState 4 makes the cancel button only dismiss, while the confirm button opens feedback.
	 * This only prepares the content; the caller must set dialogContentView on payDialog and show
	 * it.
	 */
	private void showRetryView() {
		initDialogView();
		payState = 4;
		titleView.setText(R.string.dialog_retry_title);
		Drawable drawable = getResources().getDrawable(R.drawable.luff);
		// setCompoundDrawables draws with the drawable's current bounds, so without setBounds the
		// icon would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleView.setCompoundDrawables(null, drawable, null, null);
		messageView.setText(R.string.dialog_retry_msg);
		tipView.setText(R.string.dialog_retry_tip);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.go_feedback);
		confirmButton.setBackgroundResource(R.drawable.button_bg_grey);
		cancelButton.setText(R.string.retry_buy);
	}

	/**
	 * payState 2 makes the cancel button call startPay again; the confirm button is hidden.
	 */
	final void showConfirmView() {
		initDialogView();
		payState = 2;
		titleView.setText(R.string.dialog_confirm_title);
		Drawable drawable = getResources().getDrawable(R.drawable.luff);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleView.setCompoundDrawables(null, drawable, null, null);
		messageView.setText(R.string.dialog_confirm_msg);
		tipView.setText(R.string.dialog_confirm_tip);
		confirmButton.setVisibility(View.GONE);
		cancelButton.setText(R.string.i_got_it);
	}

	protected int payState;
	protected TextView messageView;
	protected TextView titleView;
	protected TextView tipView;
	Dialog payDialog;

	/**
	 * When not logged in it starts login and returns without paying, so the user has to tap pay
	 * again. The checked radio gives bank type 1, and otherwise type 2. The loading dialog is
	 * shown right after the pay call.
	 */
	private void startPay() {
		if (!UserManager.getInstance().isLogin2()) {
			UserManager.getInstance().login(this);
			return;
		}
		if (payManager == null) {
			payManager = new PayManager();
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			payManager.setBankType(bankTypeRadio.isChecked() ? 1 : 2);
			payManager.pay(this, payParam, this);
			showPayDialog();
		} else {
			Toast.makeText(this, R.string.get_net_info_fail, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The dialog is built once. Every call resets its content to the loading layout, which
	 * replaces any confirm or retry view set earlier.
	 */
	final void showPayDialog() {
		if (payDialog == null) {
			payDialog = new Dialog(this, R.style.Theme_CustomDialog);
			payDialog.setCanceledOnTouchOutside(true);
			payDialog.setCancelable(true);
			payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					payDialog.dismiss();
				}
			});
		}
		payDialog.setContentView(R.layout.pay_dialog_loading);
		payDialog.show();
	}

	/**
	 * Only onLogout acts, closing the screen. It is registered by waitForLogin and removed in
	 * onDestroy.
	 */
	private UserStateListener loginListener = new UserStateListener() {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onEvent(int event) {
		}

		@Override
		public void onLogout() {
			finish();
		}
	};

	private void waitForLogin() {
		UserManager.getInstance().addListener(loginListener);
		UserManager.getInstance().login(this);
	}

	/**
	 * The order check is recognised by identity with queryRequest; any other request is treated as
	 * the ticket-details reply.
	 */
	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object obj) {
		if (request == queryRequest) {
			if (obj != null && obj instanceof MovieQueryInfo) {
				MovieQueryInfo result = (MovieQueryInfo) obj;
				// errorCode 0 confirms the order: the dialog is dismissed, the pending timer
				// message removed, and the MovieQueryInfo returned under "result".
				if (queryRequest.errorCode == 0) {
					if (payDialog != null && payDialog.isShowing()) {
						payDialog.dismiss();
					}
					pendingQuery = false;
					delayHandler.removeMessages(initialFlag);
					setResult(RESULT_OK, new Intent().putExtra("result", result));
					finish();
				} else {
					if (pendingQuery) {
						// keep querying the order until the delay clears the flag
						queryRequest = null;
						showCheckBox();
					} else {
						// Once the window has closed, the loading dialog's content is swapped for
						// the retry view.
						queryRequest = null;
						payDialog.hide();
						showRetryView();
						payDialog.setContentView(dialogContentView);
						payDialog.show();
					}
				}
			} else {
				// A null reply or a reply of another type counts as a network failure. If the
				// device is offline, pendingQuery is cleared so no more checks are retried.
				queryRequest = null;
				if (!NetworkUtils.isNetworkAvailable(this)) {
					pendingQuery = false;
				}
				Toast.makeText(this, R.string.get_net_info_fail, Toast.LENGTH_SHORT)
						.show();
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
				}
			}
		} else {
			if (obj != null && obj instanceof PayTicketRequest.TicketResult) {
				PayTicketRequest.TicketResult result = (PayTicketRequest.TicketResult) obj;
				payParam.title = result.title;
				payParam.state = result.pubstate;
				payParam.expiry = result.expiretime;
				payParam.price = result.price;

				// The title and state are appended to whatever text the layout already gave these
				// labels.
				movieTitleView.setText(movieTitleView.getText()
						+ payParam.title);
				stateView.setText(stateView.getText()
						+ payParam.state);
				expiryView.setText(buildColoredText(
						getString(R.string.month),
						payParam.expiry, R.color.payingo,
						R.color.userInfo_text_green));
				priceView.setText(buildColoredText(
						"支付金额：", payParam.price + "元",
						R.color.payingo, R.color.userInfo_text_green));
				LogUtils.d("priceText","下下"+priceView.getText().toString());

				// The target size is the view's current width and height, which are 0 if it has
				// not been laid out yet.
				ImageLoader.getInstance().display(coverView, payParam.cover, null,
						R.drawable.default_cover, coverView.getWidth(),
						coverView.getHeight());
				payButton.setText("立即付款:" + payParam.price + "元");
			}
		}
	}

	// clears the pending query flag once the delay has passed
	Handler delayHandler = new Handler() {
		// Any message clears the flag. Messages with what = initialFlag are posted four seconds
		// ahead and removed when an order check succeeds.
		@Override
		public void handleMessage(Message msg) {
			pendingQuery = false;
		};
	};
	private PayManager payManager;
	private final int initialFlag = 1;
	private String jsonResult;

	/**
	 * Rebuilds the view after login. For type 4 it also reloads the renewal info.
	 */
	@Override
	public void onUserInfoUpdated(TorlatoUserInfo userinfo) {
		showTitle();
		if (payParam.type == 4) {
			loadPayInfo(payParam);
		}
	}

	/**
	 * Colors the two parts separately. With a 5-character prefix and the value "12元", the spans
	 * are [0,5) and [5,8). EXCLUSIVE_EXCLUSIVE keeps text inserted at a span edge from taking that
	 * span's color.
	 */
	protected SpannableStringBuilder buildColoredText(String prefix,
			String value, int prefixColorId, int valueColorId) {
		SpannableStringBuilder builder = new SpannableStringBuilder(prefix
				+ value);
		builder.setSpan(
				new ForegroundColorSpan(getResources().getColor(prefixColorId)),
				0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(
				new ForegroundColorSpan(getResources().getColor(valueColorId)),
				prefix.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	/**
	 * Sends the order check for tradeId only when logged in and no check is in flight, so at most
	 * one query is outstanding; OnRequestReturn clears queryRequest to allow the next one.
	 */
	protected void showCheckBox() {
		if (UserManager.getInstance().isLogin2()) {
			if (queryRequest == null && payParam != null) {
				queryRequest = new VipCheckRequest();
				queryRequest.setCallback(this);
				queryRequest.execute(tradeId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The pay button and both dialog buttons share this handler.
		switch (v.getId()) {
		case R.id.pay_button:
			startPay();
			break;
		case R.id.dialog_confirm:
			startActivity(new Intent(this, FeedbackActivity.class));
			payDialog.dismiss();
			break;
		case R.id.dialog_cancel:
			// 2 is the confirm view, which restarts payment; 4, the retry view, just closes the
			// dialog.
			if (payState == 2) {
				startPay();
			} else {
				payDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_info);
		initTitleBar(this);
		setTitleBarRes(R.string.empty, R.string.netbar_pay,
				R.string.empty);
		setTitleDrawable();
		// Without a PayParam there is nothing to show, so the screen closes at once.
		payParam = getIntent().getParcelableExtra("extra_param");
		if (payParam == null) {
			finish();
			return;
		}
		// Registered before login starts, so onUserInfoUpdated can build the screen once login
		// completes.
		UserManager.getInstance().addUserInfoCallback(this);
		if (!UserManager.getInstance().isLogin2()) {
			waitForLogin();
		} else {
			showTitle();
		}

	}

	@Override
	protected void onDestroy() {
		UserManager.getInstance().removeListener(loginListener);
		UserManager.getInstance().removeUserInfoCallback(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PayInfoActivity");
	}

	/**
	 * tradeId is stored first so a later showCheckBox queries this trade. Success without isPay
	 * dismisses the dialog, and success with isPay returns RESULT_OK; failures are handled on the
	 * UI thread.
	 */
	@Override
	public void onResult(final PayManager.PayResult payResult) {
		try{
		tradeId = payResult.tradeId + "";
		if (!payResult.isPay && payResult.isSuccess) {
			if (payDialog != null) {
				payDialog.dismiss();
			}
		} else if (payResult.isPay && payResult.isSuccess) {
			setResult(RESULT_OK);
			finish();
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (payResult.isSuccess) {
						pendingQuery = true;
						delayHandler.sendEmptyMessageDelayed(initialFlag,
								4 * 1000);
						showCheckBox();
						showPayDialog();
					} else {
						// errorCode -1 shows the confirm view, whose cancel button restarts
						// payment.
						if (payResult.errorCode == -1) {
							showConfirmView();
							payDialog.setContentView(dialogContentView);
							payDialog.show();
						} else {
							try{
							if (payDialog != null) {
								payDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
							// An empty errorMsg falls back to the retry title string.
							String msg = TextUtils.isEmpty(payResult.errorMsg) ? getString(R.string.dialog_retry_title)
									: payResult.errorMsg;
							Toast.makeText(PayInfoActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PayInfoActivity");
	}
}
