/*
 * Runs Weibo authorization and sharing inside a short-lived activity. WeiboShareAPI starts it with
 * a type extra and a parcelable parameter, and onCreate routes to oAuth or share. The Weibo answer
 * comes back through onActivityResult for SSO, or through handleWeiboResponse in onCreate or
 * onNewIntent, which calls onResponse. Each outcome goes to the static callBackListener before the
 * activity finishes itself. The app key comes from WeiboShareAPI.mAppKey, so a WeiboShareAPI must
 * be constructed first.
 */
package com.qihoo.share.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboBaseActivity extends Activity implements
		IWeiboHandler.Response {

	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * WeiboShareAPI sets this just before each launch, and every result reads it, so only the
	 * latest caller's listener is notified.
	 */
	public static ShareCallBackListener callBackListener = null;
	private SsoHandler mSsoHandler;
	
	/**
	 * Becomes true only when onNewIntent sees FLAG_ACTIVITY_REORDER_TO_FRONT.
	 */
	private boolean mIsRestoredToTop = false;
	
	@SuppressLint("NewApi") @Override
	public void finish() {
		super.finish();
		Log.e("wcb", "finish: sdk-"+android.os.Build.VERSION.SDK_INT+"; isTaskRoot-"+isTaskRoot()+";mIsRestroedToTop-"+mIsRestoredToTop);
		// On API 19 and later, if this activity was reordered to the front and is not its task's
		// root, its task is moved forward after finishing, without counting as a user action.
		if (android.os.Build.VERSION.SDK_INT >= 19 && !isTaskRoot() && mIsRestoredToTop) {
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			am.moveTaskToFront(getTaskId(),ActivityManager.MOVE_TASK_NO_USER_ACTION);
		}
	}
	
	/**
	 * Authorizes through SSO with the param's redirect URI and scope, using fixed defaults when
	 * either is empty; AuthListener reports the result and finishes. A missing param finishes at
	 * once with no callback.
	 */
	void oAuth(Intent intent) {
		OauthParam param = (OauthParam) intent
				.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);

		if (param != null) {
			String redirecturi = TextUtils.isEmpty(param.getRedirectUri()) ? "http://sns.whalecloud.com/sina2/callback"
					: param.getRedirectUri();

			String scope = TextUtils.isEmpty(param.getScope()) ? "email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog,invitation_write"
					: param.getScope();

			AuthInfo authInfo = new AuthInfo(this, WeiboShareAPI.mAppKey,
					redirecturi, scope);
			mSsoHandler = new SsoHandler(this, authInfo);

			mSsoHandler.authorize(new AuthListener(this));
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			// mSsoHandler exists only after oAuth, so on the share path nothing is forwarded here.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.e("WeiboBaseActivity", "onCreate()");
		try {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
					WeiboShareAPI.mAppKey);
			Intent intent = getIntent();

			String type = intent.getStringExtra(WeiboShareAPI.EXTRA_TYPE);

			// A type of oauth or share starts that flow, and an unknown type does nothing. With no
			// type, a restored instance hands its intent to the Weibo SDK, while a fresh one
			// finishes.
			if (type != null) {
				if (WeiboShareAPI.TYPE_OAUTH.equals(type)) {
					oAuth(intent);
				} else if (WeiboShareAPI.TYPE_SHARE.equals(type)) {
					share(intent);
				}
			} else {
				if (savedInstanceState != null) {
					// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
					// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
					// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
					mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
				} else {
					finish();
				}
			}
		} catch (Exception e) {
			// Any failure here, including while creating the API, finishes the activity without a
			// callback.
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		try {
			// Records that the activity was brought back to the front; finish checks this before
			// moving the task.
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)>0) {
				Log.e("wcb", "mIsRestoredToTop");
				
				mIsRestoredToTop = true;
			}

			mWeiboShareAPI.handleWeiboResponse(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.e("WeiboBaseActivity", "taskid: " + getTaskId());

		ShareResult shareResutl = null;

		// Maps the SDK's error codes: 0 to success, 1 to cancel, 2 to failure with the SDK's
		// message, and any other code to success.
		switch (baseResp.errCode) {
		case 0:
			shareResutl = new ShareResult(ShareResult.CODE_SUCCESS);
			break;
		case 1:
			shareResutl = new ShareResult(ShareResult.CODE_CANCEL);
			break;
		case 2:
			shareResutl = new ShareResult(ShareResult.CODE_FAILED,
					baseResp.errMsg);
			break;
		default:
			shareResutl = new ShareResult(ShareResult.CODE_SUCCESS);
		}

		ShareSdk.callbackInMainThread(WeiboBaseActivity.this, callBackListener,
				shareResutl);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches this activity ends it without sending a result.
		finish();
		return true;
	}

	/**
	 * Sends the request with the saved token, or with an empty token when none is stored, plus a
	 * fixed redirect URI and scope equal to the oAuth defaults. This listener only saves a
	 * refreshed token; the share's own result arrives through onResponse.
	 */
	public void sendMessageByAuth(BaseRequest baseRequest) {
		Log.e("WeiboBaseActivity", "sendMessageByAuth");
		String redirecturi = "http://sns.whalecloud.com/sina2/callback";
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,invitation_write";
		AuthInfo mAuthInfo = new AuthInfo(this, WeiboShareAPI.mAppKey,
				redirecturi, scope);

		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(getApplicationContext());
		Log.v("test", "accessToken.getUid  " + accessToken.getUid());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}

		mWeiboShareAPI.sendRequest(this, baseRequest, mAuthInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException e) {
						Log.e("WeiboBaseActivity", "onWeiboException");
					}

					@Override
					public void onComplete(Bundle bundle) {
						Log.e("WeiboBaseActivity", "onComplete");
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(
								getApplicationContext(), newToken);
					}

					@Override
					public void onCancel() {
						Log.e("WeiboBaseActivity", "onCancel");
					}
				});
	}

	public void sendMultiMessage(WeiboMultiMessage weiboMessage) {
		Log.e("WeiboBaseActivity", "sendMultiMessage");
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		sendMessageByAuth(request);
	}

	public void sendSingleMessage(WeiboMessage weiboMessage) {
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		sendMessageByAuth(request);
	}

	void share(Intent intent) {
		Log.e("WeiboBaseActivity", "share");
		ShareParam param = (ShareParam) intent
				.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);

		if (param != null) {
			// Type 1 sends plain text as a single message, and type 2 sends a web page card with
			// image and text. Any other type sends nothing.
			switch (param.getMessageType()) {
			case 1: { // text message
				TextObject textObject = new TextObject();
				textObject.text = param.getText();
				WeiboMessage mWeiboMessage = new WeiboMessage();
				mWeiboMessage.mediaObject = textObject;
				sendSingleMessage(mWeiboMessage);
			}

				break;
			case 2: { // web page message
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				WebpageObject mediaObject = new WebpageObject();
				mediaObject.title = param.getTitle();
				mediaObject.description = param.getDescription();
				// The description falls back to the text, then to an empty string. For example, a
				// null description with text "hi" yields "hi".
				if (mediaObject.description == null) {
					mediaObject.description = param.getText();
				}
				if (mediaObject.description == null) {
					mediaObject.description = "";
				}

				mediaObject.identify = Utility.generateGUID();
				mediaObject.defaultText = param.getText();
				mediaObject.actionUrl = param.getWebUrl();
				// A thumbnail is required. Without one, the caller gets CODE_FAILED with
				// MSG_ERROR_NO_THUMB, and the activity ends before anything is sent.
				if (param.getThumbData() != null) {
					mediaObject.thumbData = param.getThumbData();
				} else {
					ShareResult result = new ShareResult(
							ShareResult.CODE_FAILED,
							ShareResult.MSG_ERROR_NO_THUMB);
					ShareSdk.callbackInMainThread(WeiboBaseActivity.this,
							callBackListener, result);
					finish();
					return;
				}
				weiboMessage.mediaObject = mediaObject;
				
				ImageObject imageObject = new ImageObject();     
		        // The same thumbnail bytes are decoded into the bitmap attached as the image.
		        imageObject.setImageObject(BitmapFactory.decodeByteArray(param.getThumbData(), 0, param.getThumbData().length));    
		        weiboMessage.imageObject = imageObject;
		        
		        TextObject textObject = new TextObject();
		        // The text object takes the raw description, without the fallbacks applied to the
		        // web page object.
		        textObject.text = param.getDescription();
		        weiboMessage.textObject = textObject;

				sendMultiMessage(weiboMessage);
			}

				break;
			default:
				break;
			}

		} else {
			// A missing param ends the activity with no callback.
			finish();
		}
	}
}
