package com.qihoo.share.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.share.qq.QQShareAPI;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.qihoo.share.weixin.WXShareSessionAPI;
import com.qihoo.share.weixin.WXShareTimeLineAPI;
import com.torlato.utils.AppInfo;

/**
 * 分享平台入口。各平台的 appId/appKey 取自 manifest 的 meta-data：WX_APP_ID、QQ_APP_ID、WEIBO_APP_KEY
 */
public class ShareSdk {

	public enum API_NAME {
		WXSession, WXTimeLine, QQ, Weibo
	}

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static BaseShareAPI getShareAPI(API_NAME name, Context context) {
		switch (name) {
		case WXSession:
			return new WXShareSessionAPI(context, getMetaData(context, "WX_APP_ID"));
		case WXTimeLine:
			return new WXShareTimeLineAPI(context, getMetaData(context, "WX_APP_ID"));
		case QQ:
			return new QQShareAPI(context, getMetaData(context, "QQ_APP_ID"));
		case Weibo:
		default:
			return new WeiboShareAPI(context, getMetaData(context, "WEIBO_APP_KEY"));
		}
	}

	private static String getMetaData(Context context, String key) {
		Object value = AppInfo.getPreference(context, key);
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * 在主线程把结果交给 listener；listener 为空时什么也不做
	 */
	public static void callbackInMainThread(Context context, final ShareCallBackListener listener,
			final ShareResult result) {
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.callback(result);
			}
		});
	}
}
