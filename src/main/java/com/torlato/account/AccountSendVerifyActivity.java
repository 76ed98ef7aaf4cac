/*
 * Runs a phone verification screen whose concrete steps are filled in by subclasses through the
 * abstract hooks. Tapping send checks the phone and asks UserSDK whether it is registered, and the
 * answer goes to noRegisteredByPhone or isRegisteredByPhone. showImgDialog fetches an image
 * captcha on a worker thread and, once the user confirms it, requests the SMS code. Submitting
 * then sends the phone and code to checkCaptcha and calls commitSuccess on success. Results arrive
 * through listeners set on the UserSDK singleton in init and removed in onDestroy.
 */
package com.torlato.account;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.application.XKApplication;
import com.torlato.movie.R;
import com.torlato.user.api.UserSDK;
import com.torlato.user.model.ResultInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.utils.DateUtil;
import com.torlato.utils.NetWorkState;
import com.torlato.widget.ImgCodeDialog;
import com.torlato.widget.SendVerifyCodeButton;

/**
 * 发送验证码基类
 */
public abstract class AccountSendVerifyActivity extends AccountActivity implements
		TextWatcher, View.OnClickListener {
	
	protected View mBottomTipsView;
	protected EditText mPhoneEdit;
	protected EditText mSmsEdit;
	protected TextView mTitleTipsText;
	protected SendVerifyCodeButton mGetSmsBtn;
	protected Button mCommitBtn;
	protected TextView mTipsText;
	
	/**
	 * Carries the phone, SMS code and captcha action passed to the SDK calls; clickSendVerifyCode
	 * and commit fill it in.
	 */
	protected UserInfo mUserInfo;

	public ImgCodeDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register_layout);
		initActionBar(this);
		setMyTitleColor(Color.WHITE);
		// The user info and dialog are created before init because the SDK callbacks and
		// showImgDialog use both.
		mUserInfo = new UserInfo();
		dialog = new ImgCodeDialog(this);
		mUserInfo.captchaAction = getUserCaptchaAction();
		
		// init must run after setContentView, since it looks up the views in that layout.
		init();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("AccountSendVerifyActivity"); // 统计页面
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("AccountSendVerifyActivity"); // 统计页面
	}
	
	private void init() {	
		mBottomTipsView = findViewById(R.id.user_login_tips_linear);		
		mPhoneEdit = (EditText) findViewById(R.id.user_login_phone_edit);
		mPhoneEdit.addTextChangedListener(this);
		
		mSmsEdit = (EditText) findViewById(R.id.user_login_sms_edit);
		mSmsEdit.addTextChangedListener(this);

		mTitleTipsText = (TextView) findViewById(R.id.user_login_phone_bind_text);
		
		// Pressing done on the keyboard submits without the commit button, so commit repeats its
		// own empty checks.
		mSmsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					commit();
					return true;
				}
				return false;
			}
		});
		
		mGetSmsBtn = (SendVerifyCodeButton) findViewById(R.id.user_login_send_sms_btn);		
		mCommitBtn = (Button) findViewById(R.id.user_login_commit_btn);		
		mTipsText = (TextView) findViewById(R.id.user_login_tips_text);
		mTipsText.setOnClickListener(this);
		
		mGetSmsBtn.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
		mTipsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTipsText.getPaint().setAntiAlias(true);
		
		// The SDK is a singleton holding one listener of each kind, so the ones set here replace
		// any set before and stay until onDestroy clears them.
		setGetUserInfoListener();
	}

	// 设置用户信息回调处理
	private void setGetUserInfoListener() {
		//获取验证码回调
		UserSDK.getInstance().setOnGetVerifyCodeListener(new UserSDK.OnGetVerifyCodeListener() {

			@Override
			public void onResult(ResultInfo resultInfo) {
				finishLoading();
				String errorMsg = getResources().getString(R.string.account_register_error_message4);
				if (resultInfo != null) {
					// On success the send button enters its sent state, the SMS field is cleared
					// and focused, and the image dialog closes; on failure the server message goes
					// to dialog.setVisity and the dialog stays open for another try; a null result
					// only ends loading.
					if (resultInfo.errCode == 0) {
						mGetSmsBtn.setSendVerfyCodeSuccess();
						mSmsEdit.setText("");
						mSmsEdit.requestFocus();
						mSmsEdit.setSelection(0);
						dialog.dismiss();
					} else {
						errorMsg = resultInfo.errMsg;
						dialog.setVisity(errorMsg);
					}
				}
			}
		});
		//提交验证码回调
		UserSDK.getInstance().setOnCheckCaptchaListener(new UserSDK.OnCheckCaptchaListener() {
			
			@Override
			public void onResult(ResultInfo result) {
				finishLoading();
				String errorMsg = getString(R.string.account_register_error_message6);
				if (result != null) {
					if (result.errCode == 0) {
						commitSuccess();
						return ;
					}
					// The default message is kept when the result is null or carries an empty
					// errMsg.
					if(!TextUtils.isEmpty(result.errMsg)) {
						errorMsg = result.errMsg;
					}	
				}
				showErrorToast(errorMsg);
			}
		});
		//是否注册回调
		UserSDK.getInstance().setOnIsRegAcountListener(new UserSDK.OnIsRegAcountListener() {
			
			@Override
			public void onResult(ResultInfo result) {
				if(result != null) {
					// errCode 0 means the phone is not registered and 1007 that it is; only the
					// other branches end loading here, through showErrorToast.
					if(result.errCode == 0) { //未注册
						noRegisteredByPhone();
					} else if(result.errCode == 1007) {	//已注册		
						isRegisteredByPhone();	
					} else {
						showErrorToast(result.errMsg);
					}
				} else {
					showErrorToast(getString(R.string.account_register_error_message4));
				}							
			}
		});
	}
	
	private void showErrorToast(String errorMsg) {
		finishLoading();
		Toast.makeText(AccountSendVerifyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both edit fields share this watcher: send needs a phone, commit needs phone and code, so
		// typing a phone with an empty code enables only send.
		if(TextUtils.isEmpty(mPhoneEdit.getText())){
			mGetSmsBtn.setEnabled(false);
		}else{
			mGetSmsBtn.setEnabled(true);
		}
		if(TextUtils.isEmpty(mPhoneEdit.getText()) || TextUtils.isEmpty(mSmsEdit.getText())) {
			mCommitBtn.setEnabled(false);
		} else {
			mCommitBtn.setEnabled(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.user_login_send_sms_btn:
			clickSendVerifyCode();
			break;
		case R.id.user_login_commit_btn:
			commit();
			break;
		// Taps on mTipsText also arrive here and fall to this branch.
		default:
			break;
		}
	}
	
	protected void showImgDialog(){
		// Normally already set in onCreate; the error text is reset only when a new dialog is
		// made.
		if(null == dialog){
			dialog = new ImgCodeDialog(this);
			if(dialog.codeError !=null){
				dialog.codeError.setText("");
			}
		}
		// getCookie runs off the main thread; its result goes through handler, created on the
		// activity's thread, which stores it as the captcha key and loads the image.
		new Thread() {
		    public void run() {
		    	Message msg=new Message();
		    	msg.what=1;
		    	msg.obj=dialog.getCookie(getImageCode());
		    	handler.sendMessage(msg);
		    }
		}.start();
		dialog.ImgCodeListener(new ImgCodeDialog.DialogBtnOnClickListener() {
			
			@Override
			public void onSureBtnClick() {
				// The typed image code is stored on XKApplication before requesting the SMS code.
				XKApplication.imgcaptcha = dialog.geteditCode();
				getSmsVerifyCode();
			}
			
			@Override
			public void onChangeImg() {
				new Thread() {
				    public void run() {
				    	Message msg=new Message();
				    	msg.what=1;
				    	msg.obj=dialog.getCookie(getImageCode());
				    	handler.sendMessage(msg);
				    }
				}.start();

			}
			
			@Override
			public void onCancelBtnClick() {
				if (dialog != null) {
					dialog.dismiss();
					dialog.editCode.setText("");
					// Cancelling returns the send button to its failed state, undoing
					// setSendVerifyCodeStart below.
					mGetSmsBtn.setSendVerifyCodeFail();
				}
			}
		});
		dialog.show();
		mGetSmsBtn.setSendVerifyCodeStart();
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				XKApplication.imgcaptcha_key=(String) msg.obj;
				dialog.setImgbackground(getImageCode());
			}
		};
	};
	
	private String getImageCode(){
		// The current timestamp makes each captcha URL distinct.
		return "http://app.videoportal.example/captcha?t="+ DateUtil.getCurrentTimestamp();
	}
	//发送验证码
	private void clickSendVerifyCode() {
		final String phone = mPhoneEdit.getText().toString();
		// Only emptiness and an exact length of 11 are checked, not the characters.
		if(!TextUtils.isEmpty(phone) && phone.length() == 11) {
			
			onEventByVerifyCode();
			
			// The phone is kept so getSmsVerifyCode can use it after the dialog is confirmed.
			mUserInfo.userPhone = phone;
			if(NetWorkState.isNetworkAvailable(this)){
				startLoading(getString(R.string.account_get_vercode));
				UserSDK.getInstance().isRegAcount(this, phone);
			}else{
				Toast.makeText(AccountSendVerifyActivity.this, R.string.network_invaild, Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(AccountSendVerifyActivity.this, R.string.account_register_error_message5, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void getSmsVerifyCode() {
		// Uses the phone saved by clickSendVerifyCode, not the current text, so edits after the
		// send tap are not sent here.
		UserSDK.getInstance().getCaptcha(this, mUserInfo.userPhone, mUserInfo.captchaAction);
	}
	
	//提交验证码
	private void commit() {
		String phone = mPhoneEdit.getText().toString();
		String code = mSmsEdit.getText().toString();
		if(TextUtils.isEmpty(phone)) {
			Toast.makeText(AccountSendVerifyActivity.this, R.string.account_register_error_message1, Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(code)) {
			Toast.makeText(AccountSendVerifyActivity.this, R.string.account_register_error_message2, Toast.LENGTH_SHORT).show();
			return;
		}
		// Unlike the send path, commit has no length check; the result comes back through the
		// check-captcha listener.
		mUserInfo.userPhone = phone;
		mUserInfo.captcha = code;
		if(NetWorkState.isNetworkAvailable(this)){
			startLoading(getString(R.string.account_register_send_sms3));
			UserSDK.getInstance().checkCaptcha(this, mUserInfo);
		}else{
			Toast.makeText(AccountSendVerifyActivity.this, R.string.network_invaild, Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the singleton's listeners stops it from calling back into this destroyed
		// activity.
		UserSDK.getInstance().setOnIsRegAcountListener(null);
		UserSDK.getInstance().setOnGetVerifyCodeListener(null);
		UserSDK.getInstance().setOnCheckCaptchaListener(null);
	}
	
	/**
	 * Called on each valid send tap before the network check.
	 */
	protected abstract void onEventByVerifyCode();
	
	/**
	 * Read once in onCreate and sent with each SMS code request.
	 */
	protected abstract String getUserCaptchaAction();
	
	protected abstract void noRegisteredByPhone();
	
	protected abstract void isRegisteredByPhone();
	
	protected abstract void commitSuccess();
}
