/*
 * Shared base for QQ targets. It wraps a Tencent SDK instance and one IUiListener that turns the
 * SDK's cancel, complete and error callbacks into ShareResult objects posted through
 * ShareSdk.callbackInMainThread. share stores the activity weakly and then delegates to the
 * subclass's doShare, which hands mShareListener to the SDK. Subclasses pass the same listener to
 * OAuth logins.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class QQBaseShareAPI extends BaseShareAPI {

	/**
	 * Set by share or requestOauth; until then every listener callback is dropped. Being weak, it
	 * does not keep the activity alive.
	 */
	protected WeakReference<Activity> mContextRef;
	protected Tencent mQQApi;

	protected IUiListener mShareListener = new IUiListener() {

		@Override
		public void onCancel() {
			if (mContextRef != null) {
				ShareSdk.callbackInMainThread(mContextRef.get(), mListener,
						new ShareResult(ShareResult.CODE_CANCEL));
			}
		}

		@Override
		public void onComplete(Object response) {
			if (mContextRef != null) {
				ShareResult shareResult = new ShareResult(
						ShareResult.CODE_SUCCESS);

				// requestOauth时
				if (response instanceof JSONObject) {
					// The token fields from the JSON are copied into the success result; a
					// non-JSON response is reported as plain success.
					shareResult.oauthInfo = parseOauthParam((JSONObject) response);

					if (shareResult.oauthInfo == null) {
						ShareSdk.callbackInMainThread(mContextRef.get(),
								mListener, new ShareResult(
										ShareResult.CODE_FAILED, "返回为空"));
						return;
					}
				}

				ShareSdk.callbackInMainThread(mContextRef.get(), mListener,
						shareResult);
			}
		}

		@Override
		public void onError(UiError e) {
			if (mContextRef != null) {
				ShareSdk.callbackInMainThread(mContextRef.get(), mListener,
						new ShareResult(ShareResult.CODE_FAILED,
								e.errorMessage));
			}
		}
	};

	/**
	 * optString turns missing keys into empty strings, so any non-null input yields a non-null
	 * result.
	 */
	static OauthInfo parseOauthParam(JSONObject response) {
		if (response == null) {
			return null;
		}

		OauthInfo result = new OauthInfo();

		result.accessTocken = response.optString("access_token");
		result.expireTime = response.optString("expires_in");
		result.openID = response.optString("openid");

		return result;
	}

	public QQBaseShareAPI(Context context, String appId) {
		mQQApi = Tencent.createInstance(appId, context);
	}

	@Override
	public boolean isSurpport() {
		return true;
	}

	abstract void doShare(Activity context, ShareParam param);

	@Override
	public void share(ShareParam param, Activity context) {
		// Stored before doShare so the listener already has a context when the SDK answers.
		mContextRef = new WeakReference<Activity>(context);
		doShare(context, param);
	}

}
