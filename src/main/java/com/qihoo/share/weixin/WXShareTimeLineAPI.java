package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.util.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 微信朋友圈分享
 */
public class WXShareTimeLineAPI extends AbsWXShareAPI {

	public WXShareTimeLineAPI(Context context, String appId) {
		super(context, appId, 1); // SendMessageToWX.Req.WXSceneTimeline
	}

	@Override
	public boolean isSurpport() {
		return mWXApi.isWXAppInstalled();
	}

	@Override
	protected void sendWebPage(String title, String url, String description, byte[] thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = description;
		msg.thumbData = thumb;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareUtil.buildTransaction("webpage");
		req.message = msg;
		req.scene = mScene;
		WXBaseActivity.callBackListener = mListener;
		mWXApi.sendReq(req);
	}

	/**
	 * 朋友圈不做授权
	 */
	@Override
	public void requestOauth(OauthParam param, Activity context) {
	}
}
