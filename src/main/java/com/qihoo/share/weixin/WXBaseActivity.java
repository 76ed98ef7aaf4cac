/*
 * Receives WeChat's reply to a share or login request and shows a dimmed full-screen spinner while
 * it waits. onCreate and onNewIntent both hand the launching intent to an IWXAPI built from
 * AbsWXShareAPI.mAppID, and that API calls back onResp. onResp maps the error code to a
 * ShareResult, attaches the auth code for login replies, posts the result to the static
 * callBackListener on the main thread and finishes. Any exception while handling an intent also
 * finishes the activity, with no callback.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调基础activity
 */
public class WXBaseActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Written by the share API before each request and read once per response.
	 */
	public static ShareCallBackListener callBackListener = null;
	private IWXAPI mWXApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			RelativeLayout mLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mRLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mLayout.setLayoutParams(mRLayoutParams);
			// Alpha 140 of 255 gives a semi-transparent black backdrop behind the spinner.
			mLayout.setBackgroundColor(Color.argb(140, 0, 0, 0));
			ProgressBar mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mLayout.addView(mProgressBar, mLayoutParams);
			setContentView(mLayout);
			// Uses the app id stored by the most recently constructed AbsWXShareAPI in this
			// process.
			mWXApi = WXAPIFactory.createWXAPI(this, AbsWXShareAPI.mAppID , false);
			mWXApi.registerApp(AbsWXShareAPI.mAppID);
			// handleIntent parses the reply carried by the intent and calls onReq or onResp on
			// this activity.
			mWXApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// setIntent keeps getIntent() pointing at the newest reply when the activity is
			// reused.
			this.setIntent(intent);
			mWXApi.handleIntent(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXBaseActivity", "resp.errCode:" + resp.errCode);
		ShareResult mShareResult;
		//返回错误码处理
		switch (resp.errCode) {
		// Success maps to 0 and user cancel to -1; every other code maps to -2 with a message
		// naming the cause.
		case BaseResp.ErrCode.ERR_OK:
			mShareResult = new ShareResult(0);
			break;
		case BaseResp.ErrCode.ERR_COMM:
			mShareResult = new ShareResult(-2, "连接错误");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			mShareResult = new ShareResult(-2, "拒绝授权");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			mShareResult = new ShareResult(-2, "不支持");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			mShareResult = new ShareResult(-1);
			break;
		default:
			mShareResult = new ShareResult(-2, "未知错误");
			break;
		}
		// Only login replies carry a code; an empty code leaves oauthInfo unset, so the listener
		// sees the status alone.
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp authrsp = (SendAuth.Resp) resp;
			String authCode = authrsp.code;
			if(!TextUtils.isEmpty(authCode)){
				OauthInfo mOauthInfo = new OauthInfo();
				mOauthInfo.accessCode = authCode;
				mShareResult.oauthInfo = mOauthInfo;
			}
			
		}

		// Delivers on the main thread, then finishes so the spinner screen closes.
		ShareSdk.callbackInMainThread(this, callBackListener, mShareResult);
		finish();
		
	}

}
