package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.util.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 微信会话：分享给好友，也用于微信登录授权
 */
public class WXShareSessionAPI extends AbsWXShareAPI {

	public WXShareSessionAPI(Context context, String appId) {
		super(context, appId, 0); // SendMessageToWX.Req.WXSceneSession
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
	 * 授权结果（code）由 WXBaseActivity 回调
	 */
	@Override
	public void requestOauth(OauthParam param, Activity context) {
		// Without WeChat the listener hears the same "not installed" as share() gives.
		if (!isSurpport()) {
			ShareSdk.callbackInMainThread(context, mListener, new ShareResult(-2, "应用未安装"));
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = ShareUtil.buildTransaction("auth");
		WXBaseActivity.callBackListener = mListener;
		mWXApi.sendReq(req);
	}
}
