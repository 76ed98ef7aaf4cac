/*
 * Entry point for Weibo. It registers the app key with the Weibo SDK and starts WeiboBaseActivity
 * for OAuth or sharing. The listener travels through a static field and the request through intent
 * extras.
 */
package com.qihoo.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareAPI extends BaseShareAPI {

	public static final String EXTRA_PARAM_NAME = "ShareParam";

	public static final String EXTRA_TYPE = "type";
	public static final String TYPE_OAUTH = "type_oauth";
	public static final String TYPE_SHARE = "type_share";
	
	/**
	 * Static so WeiboBaseActivity can read it; each new instance overwrites it.
	 */
	public static String mAppKey;

	public IWeiboShareAPI mWeiboShareAPI;

	public WeiboShareAPI(Context context, String appKey) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appKey);
		mWeiboShareAPI.registerApp();
		mAppKey = appKey;
	}

	@Override
	public boolean isSurpport() {
		return true;
	}

	@Override
	public void requestOauth(OauthParam param, Activity context) {
		Intent intent = new Intent(context, WeiboBaseActivity.class);

		intent.putExtra(EXTRA_TYPE, TYPE_OAUTH);
		// A null param is replaced by an empty OauthParam, so the activity uses its default
		// redirect URI and scope instead of finishing.
		intent.putExtra(
				EXTRA_PARAM_NAME,
				param != null ? param : new OauthParam());

		// Set before the activity starts, because the activity reads it when the result comes
		// back.
		WeiboBaseActivity.callBackListener = mListener;

		context.startActivity(intent);
	}

	@Override
	public void share(ShareParam param, Activity context) {
		Intent intent = new Intent(context, WeiboBaseActivity.class);
		
		intent.putExtra(EXTRA_TYPE, TYPE_SHARE);
		// A null param here makes the activity finish without a callback.
		intent.putExtra(EXTRA_PARAM_NAME, param);
		WeiboBaseActivity.callBackListener = mListener;
		
		context.startActivity(intent);
	}
}
