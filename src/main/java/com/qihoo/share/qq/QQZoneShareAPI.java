/*
 * Shares to Qzone through the common QQ listener. Unlike the QQ target, it sends images as a list,
 * and it does nothing for OAuth.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;

import java.util.ArrayList;

public class QQZoneShareAPI extends QQBaseShareAPI {

	public QQZoneShareAPI(Context context, String appId) {
		super(context, appId);
	}

	@Override
	void doShare(Activity context, ShareParam param) {
		Bundle params = new Bundle();
		params.putString("title", param.getTitle());
		params.putString("targetUrl", param.getWebUrl());
		params.putString("summary", param.getDescription());
		// The list stays empty when no image URL is set, so the key is always present in the
		// bundle.
		ArrayList<String> imageUrlList = new ArrayList<String>();
		if (param.getImageUrl() != null) {
			imageUrlList.add(param.getImageUrl());
		}
		params.putStringArrayList("imageUrl", imageUrlList);
		params.putInt("req_type", 1);
		mQQApi.shareToQzone(context, params, mShareListener);
	}

	/**
	 * Callers get no callback from this method.
	 */
	@Override
	public void requestOauth(OauthParam param, Activity context) {
		// OAuth is not handled for Qzone
	}

}
