/*
 * Receives the Weibo SSO authorization result for WeiboBaseActivity and reports it to the
 * activity's static callBackListener. On every path it then finishes that activity.
 */
package com.qihoo.share.weibo;

import android.os.Bundle;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class AuthListener implements WeiboAuthListener {

	final WeiboBaseActivity activity;

	AuthListener(WeiboBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		ShareSdk.callbackInMainThread(activity,
				WeiboBaseActivity.callBackListener, new ShareResult(
						ShareResult.CODE_CANCEL));
		activity.finish();
	}

	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken
				.parseAccessToken(values);

		// A valid token is saved through AccessTokenKeeper, where sendMessageByAuth later reads
		// it. The result then returns its token, expiry, refresh token and uid.
		if (accessToken.isSessionValid()) {
			AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(),
					accessToken);

			// success oauth
			ShareResult shareResult = new ShareResult(ShareResult.CODE_SUCCESS);

			// extract oauth parameter
			OauthInfo oauthInfo = new OauthInfo();
			oauthInfo.accessTocken = accessToken.getToken();
			oauthInfo.expireTime = String.valueOf(accessToken.getExpiresTime());
			oauthInfo.refreshTocken = accessToken.getRefreshToken();
			oauthInfo.uID = accessToken.getUid();

			shareResult.oauthInfo = oauthInfo;
			
			ShareSdk.callbackInMainThread(activity,
					WeiboBaseActivity.callBackListener, shareResult);	
		} else { // failed oauth
			// The bundle's code value becomes the failure message and may be null.
			String code = values.getString("code");
			ShareSdk.callbackInMainThread(activity,
					WeiboBaseActivity.callBackListener, new ShareResult(
							ShareResult.CODE_FAILED, code));
		}

		activity.finish();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// The exception's details are not passed on; the caller only gets the generic failure
		// message.
		ShareSdk.callbackInMainThread(activity,
				WeiboBaseActivity.callBackListener, new ShareResult(
						ShareResult.CODE_FAILED));
		activity.finish();
	}
}
