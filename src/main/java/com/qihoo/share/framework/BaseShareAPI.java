package com.qihoo.share.framework;

import android.app.Activity;

/**
 * 各第三方平台分享、授权接口的基类
 */
public abstract class BaseShareAPI {
	protected ShareCallBackListener mListener;

	public void setCallBackListener(ShareCallBackListener listener) {
		mListener = listener;
	}

	/** 是否可用（如客户端是否已安装） */
	public abstract boolean isSurpport();

	public abstract void requestOauth(OauthParam param, Activity context);

	public abstract void share(ShareParam param, Activity context);
}
