/*
 * Sends share requests to WeChat through its SDK. A constructor creates and registers an IWXAPI
 * for the app id and fixes the target scene, and share() routes a ShareParam by message type to
 * sendText or to the subclass's sendWebPage. The app id goes into a static field and the listener
 * into WXBaseActivity's static callBackListener, because the result arrives later in that
 * activity, which builds its own IWXAPI from the stored id. When isSurpport() is false, share()
 * sends nothing and reports code -2 to the listener at once.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.util.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 抽象类，实现微信分享接口
 * 
 */
public abstract class AbsWXShareAPI extends BaseShareAPI {
	IWXAPI mWXApi = null;
	int mScene;
	/**
	 * Static so WXBaseActivity can read it; each new instance overwrites it with its own app id.
	 */
	static String mAppID;
	
	AbsWXShareAPI(Context mCtx, String appId, int scene) {
		mWXApi = WXAPIFactory.createWXAPI(mCtx, appId);
		mWXApi.registerApp(appId);
		mScene = scene;
		AbsWXShareAPI.mAppID = appId;
	}
	
	AbsWXShareAPI(Context mCtx, String appId, boolean isTO, int scene) {
		mWXApi = WXAPIFactory.createWXAPI(mCtx, appId, isTO);
		mWXApi.registerApp(appId);
		mScene = scene;
		AbsWXShareAPI.mAppID = appId;
	}
	
	protected void sendText(String text, String description) {
		WXMediaMessage msg = new WXMediaMessage();
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		msg.mediaObject = textObj;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareUtil.buildTransaction("text");
		req.message = msg;
		req.scene = mScene;
		// Set just before sendReq so the response activity reports to this sender's listener; a
		// later send from any instance replaces it.
		WXBaseActivity.callBackListener = mListener;
		mWXApi.sendReq(req);
	}

	protected abstract void sendWebPage(String title, String url, String description, byte[] thumb);
	
	@Override
	public void share(ShareParam shareParam, Activity mActivity) {
		if (isSurpport()) {
			switch (shareParam.getMessageType()) {
			case 1: // 文本
				sendText(shareParam.getText(), shareParam.getDescription());
				break;
			case 2: // 网页
				sendWebPage(shareParam.getTitle(), shareParam.getWebUrl(), shareParam.getDescription(), shareParam.getThumbData());
				break;
			// Other message types are dropped with no callback at all.
			default:
				break;
			}
		}else{
			if (mListener != null) {
				ShareResult mShareResult = new ShareResult(-2, "应用未安装");
				ShareSdk.callbackInMainThread(mActivity, mListener, mShareResult);
			}
		}
	}

}
