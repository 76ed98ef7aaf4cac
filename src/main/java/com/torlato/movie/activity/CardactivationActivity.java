/*
 * Redeems an activation code for a logged-in user: the code and an image captcha are verified
 * first, then a dialog shows what the code gives, and its action button sends the activation. The
 * captcha is fetched on a background thread, which posts the result to the handler. The handler
 * shows the image read from the cache directory and stores the returned string as the application
 * device id. Both requests answer through OnRequestReturn, which tells them apart by type. Any
 * reply without data clears the captcha field and fetches a new captcha. A user who is not logged
 * in is sent to login first, and logging out closes the screen.
 */
package com.torlato.movie.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torlato.utils.LogUtils;
import com.torlato.application.XKApplication;
import com.torlato.httprequest.ActiveCouponParams;
import com.torlato.httprequest.ActiveCouponRequest;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.CouponVerifyParams;
import com.torlato.httprequest.ResponseCallback;
import com.torlato.httprequest.VerifyCouponPwdRequest;
import com.torlato.manager.UserManager;
import com.torlato.manager.UserStateListener;
import com.torlato.model.CardCheckModel;
import com.torlato.movie.R;
import com.torlato.movie.TitleBarActivity;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.CaptchaCookies;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.TimeUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.widget.ConfirmDialog;

import java.io.File;

public class CardactivationActivity extends TitleBarActivity implements OnClickListener,ResponseCallback{

	ConfirmDialog dialog;
	private Button captchaRefreshButton;
	private EditText codeInput;
	private EditText captchaInput;
	ImageView captchaImage;
	private Button submitButton;
	private VerifyCouponPwdRequest cardCheckRequest;
	private CouponVerifyParams cardCheckParams = null;
	private ActiveCouponRequest cardActivateRequest;
	private ActiveCouponParams cardActivateParams = null;
	/**
	 * The handler is built while the activity is constructed on the main thread, so handleMessage
	 * runs there and may touch views. Only what == 1 is handled, with obj holding the string
	 * returned by the captcha fetch.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			if(msg.what == 1){
				if(captchaImage != null){
					// If captcha.jpg is missing or cannot be decoded, the placeholder drawable is
					// shown instead. The device id is stored even when the image fails.
					Bitmap bitmap = BitmapFactory.decodeFile(CacheDirManager.getInstance().rootDir + File.separator+"captcha.jpg"); 
					if(bitmap != null){
						captchaImage.setImageBitmap(bitmap);
					}else{
						captchaImage.setImageResource(R.drawable.default_pic_coupon_captcha);
					}
				}
				XKApplication.deviceId = (String)msg.obj;
			}
		}
	};
	/**
	 * Keyword "card" selects the open wording and button label, and any other keyword selects the
	 * activate wording. The confirm button only dismisses. The cancel button carries the action
	 * label and starts activation with the model's keyword and pid. Touches outside the dialog do
	 * not dismiss it.
	 */
	private void showConfirmDialog(final CardCheckModel model){
		dialog = new ConfirmDialog(this,R.style.ConfirmDialog);
		dialog.setCanceledOnTouchOutside(false);
		if("card".equals(model.getKeywords())){
			dialog.setMessage(getString(R.string.open_the_membership_danger_tip)+model.getDes()+getString(R.string.prompts_immediately_open));
			dialog.setCancelText("立即开通");
		}else{
			dialog.setMessage(getString(R.string.open_the_membership_danger_tip)+model.getDes()+getString(R.string.prompts_immediately_activate));
			dialog.setCancelText("立即激活");
		}
		dialog.setConfirmListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCancelListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				activateCard(model.getKeywords(),model.getPid());
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Any activation still in flight is cancelled, and one params object is reused across calls.
	 * The code is reread from the input when the dialog button is pressed, not carried over from
	 * the verify step.
	 */
	private void activateCard(String type,String pid){

		if(NetworkUtils.isNetworkAvailable(this)){
			if(cardActivateRequest != null){
		    	cardActivateRequest.cancel(true);
		    }
			cardActivateRequest = new ActiveCouponRequest();
			if(cardActivateParams == null){
				cardActivateParams = new ActiveCouponParams();
			}
			cardActivateParams.pwd = String.valueOf(codeInput.getText());
			cardActivateParams.type = type;
			cardActivateParams.pid = pid;
			cardActivateRequest.setCallback(this);
			cardActivateRequest.setParams(cardActivateParams);
		}else{
			ToastUtils.show(this, getString(R.string.network_disable));
		}
	
	
	}
	/**
	 * The registered listener closes this screen on logout and ignores the other events; login
	 * starts right after it is added.
	 */
	private void showCheckBox(){
		UserManager.getInstance().addListener(new UserStateListener() {
			 @Override
			 public void onEvent(int type) {
			 }
			 @Override
			 public void onLogout() {
				 finish();
			 }

				@Override
				public void onRefresh() {
				}
			 });
			 UserManager.getInstance().login(this);
	}	
	/**
	 * Sends the verify step with the typed code and captcha, cancelling any earlier verify request
	 * first. Without network it only shows a toast.
	 */
	private void showTitle(){
		if(NetworkUtils.isNetworkAvailable(this)){
			if(cardCheckRequest != null){
		    	cardCheckRequest.cancel(true);
		    }
			cardCheckRequest = new VerifyCouponPwdRequest();
			if(cardCheckParams == null){
				cardCheckParams = new CouponVerifyParams();
			}
			cardCheckParams.pwd = String.valueOf(codeInput.getText());
			cardCheckParams.imgCaptcha = String.valueOf(captchaInput.getText());
			cardCheckRequest.setCallback(this);
			cardCheckRequest.setParams(cardCheckParams);
		}else{
			ToastUtils.show(this, getString(R.string.network_disable));
		}

	}
	/**
	 * The fetch runs off the main thread, because its result is handed to the handler to update
	 * the image.
	 */
	private void loadCaptcha(){
		if(NetworkUtils.isNetworkAvailable(this)){
			new Thread() {
	            @Override
	            public void run() {
	            	Message msg = new Message();
	            	msg.what = 1;
	            	msg.obj = CaptchaCookies.getCaptchaCookie(getCaptchaUrl());
	                handler.sendMessage(msg);
	            }
	        }.start();
		}else{
			ToastUtils.show(this, getString(R.string.network_disable));
		}
	
	}
	/**
	 * The current time is appended as query parameter t, so successive fetches use different URLs.
	 */
	final String getCaptchaUrl(){
		StringBuilder builder = new StringBuilder();
		builder.append("http://app.example/captcha");
		builder.append("?");
		builder.append("t");
		builder.append("=");
		builder.append(TimeUtils.now());
		String url = builder.toString();
		return url;
	}
	
	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object data) {
		// Non-null data means success. A verify result opens the dialog, and a non-null activation
		// result is not acted on.
		if(data != null){
			if(request instanceof VerifyCouponPwdRequest ){
				showConfirmDialog((CardCheckModel)data);
			}
		}else{
			// For either request type, error code 402 or 405 clears the code field, and a
			// non-empty server message is toasted; activation messages get a prefix. An activation
			// whose message equals the success text refreshes user info and finishes. The captcha
			// is still reset afterwards.
			if(request  instanceof ActiveCouponRequest){
				if(!TextUtils.isEmpty(cardActivateRequest.message)){
					ToastUtils.show(this, "激活"+cardActivateRequest.message);	
				}
				if(cardActivateRequest.errorCode == 402 || cardActivateRequest.errorCode == 405){
					codeInput.setText("");
				}
				if("成功".equals(cardActivateRequest.message)){
					UserManager.getInstance().requestUserInfo2();
					finish();
				}
			}else if(request instanceof VerifyCouponPwdRequest){
				if(cardCheckRequest.errorCode == 402 || cardCheckRequest.errorCode == 405){
					codeInput.setText("");
				}
				if(!TextUtils.isEmpty(cardCheckRequest.message)){
					ToastUtils.show(this, cardCheckRequest.message);	
				}
			}else {
				LogUtils.d("");
			}
			captchaInput.setText("");
			loadCaptcha();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Submit needs both fields non-blank after trimming and checks the code first. Tapping the
		// captcha image or the refresh button fetches a new captcha.
		switch (v.getId()) {
		case R.id.cardactivation_submit:
			if(TextUtils.isEmpty(codeInput.getText().toString().trim())){
				ToastUtils.show(this, "激活码不能为空");
			}else if(TextUtils.isEmpty(captchaInput.getText().toString().trim())){
				ToastUtils.show(this, "验证码不能为空");
			}else{
				showTitle();
			}
			break;
		case R.id.cardactivation_captcha_image:
			loadCaptcha();
			break;
		case R.id.cardactivation_captcha_refresh_button:
			loadCaptcha();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.card_activation_layout);
        // Login starts before the views are bound. The captcha below is loaded whether or not the
        // user is logged in yet.
        if(!UserManager.getInstance().isLogin2()){
        	showCheckBox();
        }
        initTitleBar(this);
        setTitleBarText("", getString(R.string.card_title), "");
        captchaRefreshButton = (Button) findViewById(R.id.cardactivation_captcha_refresh_button);
        codeInput = (EditText) findViewById(R.id.cardactivation_code_input);
        captchaInput = (EditText) findViewById(R.id.cardactivation_captcha_input);
        captchaImage = (ImageView) findViewById(R.id.cardactivation_captcha_image);
        submitButton = (Button) findViewById(R.id.cardactivation_submit);
        loadCaptcha();
        captchaRefreshButton.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
	}
}
