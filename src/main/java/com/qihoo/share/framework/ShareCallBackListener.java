package com.qihoo.share.framework;

/**
 * 分享或授权的结果回调，在主线程调用
 */
public interface ShareCallBackListener {
	void callback(ShareResult result);
}
