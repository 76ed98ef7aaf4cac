/*
 * Signs in through the share library's WeChat session OAuth. Its outcome becomes either an account
 * association request or an error token reported through the parent.
 */
package com.torlato.user.auth;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.torlato.user.model.AccessTockenInfo;

public class WeixinOauthLogin extends LoginProvider implements ShareCallBackListener {

	public WeixinOauthLogin(Context context) {
		super(context);
	}

	@Override
	public void startOauth() {
		BaseShareAPI mApi = ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, context);
		mApi.setCallBackListener(this);
		// The context is cast to Activity, so startOauth throws ClassCastException unless this
		// provider was built with an Activity.
		mApi.requestOauth(null, (Activity)context);
	}

	@Override
	public void callback(ShareResult result) {
		// Code 0 sends the access code and open ID to requestAssociation. Codes -1 and -2 become
		// tokens with errCode -3 and -2 carrying the library's message, reported by the parent's
		// startOauth. Any other code changes nothing.
		switch (result.resultCode) {
		case 0:
			OauthInfo oauth = result.oauthInfo;
			requestAssociation("weixin", 3, oauth.accessCode, oauth.openID);
			break;
		case -1:
			token = new AccessTockenInfo();
			token.errCode = -3;
			token.errMsg = result.resultMsg;
			super.startOauth();
			break;
		case -2:
			token = new AccessTockenInfo();
			token.errCode = -2;
			token.errMsg = result.resultMsg;
			super.startOauth();
			break;
		default:
			break;
		}
	}

}
