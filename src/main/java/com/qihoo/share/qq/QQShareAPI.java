/*
 * Shares a link card to QQ and handles QQ login. doShare maps the ShareParam fields onto the SDK's
 * bundle keys. requestOauth either starts a login, whose answer reaches the base class listener,
 * or reports the current session at once.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;

import java.lang.ref.WeakReference;

public class QQShareAPI extends QQBaseShareAPI {

	public QQShareAPI(Context context, String appId) {
		super(context, appId);
	}

	@Override
	void doShare(Activity context, ShareParam param) {
		Bundle params = new Bundle();
		params.putString("title", param.getTitle());
		params.putString("targetUrl", param.getWebUrl());
		params.putString("summary", param.getDescription());
		params.putString("imageUrl", param.getImageUrl());
		params.putInt("req_type", 1);
		mQQApi.shareToQQ(context, params, mShareListener);
	}

	/**
	 * Reads the live SDK session rather than a stored result, and converts the expiry to a string.
	 */
	public OauthInfo getOauthInfo() {
		OauthInfo result = new OauthInfo();
		
		result.accessTocken = mQQApi.getAccessToken();
		result.expireTime = String.valueOf(mQQApi.getExpiresIn());
		result.openID = mQQApi.getOpenId();
		
		return result;
	}
	
	@Override
	public void requestOauth(OauthParam param, Activity context) {
		mContextRef = new WeakReference<Activity>(context);

		// A valid session skips the login screen. Otherwise scope falls back to "all" when the
		// param or its scope is empty.
		if (!mQQApi.isSessionValid()) {
			String scope = "all";
			if (param != null && !TextUtils.isEmpty(param.getScope())) {
				scope = param.getScope();
			}

			mQQApi.login(context, scope, mShareListener);
		} else {
			// Without a listener, nothing is reported on this path.
			if (mListener != null) {
				ShareResult result = new ShareResult(ShareResult.CODE_SUCCESS);
				result.oauthInfo = getOauthInfo();
				ShareSdk.callbackInMainThread(context, mListener, result);
			}
		}
	}

}
