/*
 * Obtains a playback key for one video in two server round trips around native certificate code. A
 * verfity.getkey request carries the native public key as hex, and its Base64 reply is passed to
 * getCertificateInfomation. That output is Base64-encoded again and sent as ckey in a
 * verfity.reqplay request, whose reply is decoded into the returned key bytes. A null or empty
 * result at any step returns null.
 */
package com.calladex.qihoo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.calladex.IDRMManager;
import com.calladex.net.KeyRequest;
import com.plugin.utils.LogUtils;
import com.calladex.utils.Utils;

public class DRMQihooImpl extends IDRMManager {

	private String mVideoId;
	private String drmType;

	public DRMQihooImpl(String vId,String drmType) {
		mVideoId = vId;
		this.drmType = drmType;
	}

	@Override
	public byte[] getDRMCertificateKey(Context context) {
		return this.getDRMCertificateKey(context, mVideoId);
	}
    
	
	public byte[] getDRMCertificateKey(Context context, String vid) {
		byte[] bDrmKey = null;

		{ // 验证授权

			KeyRequest requestVerfity = new KeyRequest();
			requestVerfity.appendGetParameter("method", "verfity.getkey");

			requestVerfity.appendGetParameter("id", vid);
			// appendGetParameter drops empty values, so a null or empty drmType omits this
			// parameter instead of sending it blank.
			requestVerfity.appendGetParameter("drmtype",drmType);
			requestVerfity.appendGetParameter("packagename", context.getPackageName());

			byte[] pubkey = null;
			pubkey = this.getCertificateKey(context.getApplicationContext());
			if (pubkey == null) {
				return null;
			}

			requestVerfity.appendGetParameter("key",
					Utils.parseByte2HexStr(pubkey));

			LogUtils.d("DRMRequest",
					"pubkey url:" + requestVerfity.getUrl());
			String data = requestVerfity.request();
			if (TextUtils.isEmpty(data)) {
				return null;
			}
			LogUtils.d("DRMRequest", "pubkey:" + data);
			// Base64 flag 0 is DEFAULT. The decoded bytes go to native code, and a null result
			// from it ends the exchange.
			byte[] certificateInfo =
					getCertificateInfomation(context.getApplicationContext(),
							android.util.Base64.decode(data.getBytes(), 0));
			if (certificateInfo == null) {
				return null;
			}

			data = android.util.Base64.encodeToString(certificateInfo,
					Base64.DEFAULT);
			LogUtils.d("DRMRequest", "加密信息Base64编码后:"
					+ data);

			KeyRequest requestPKey = new KeyRequest();
			requestPKey.appendGetParameter("method", "verfity.reqplay");

			requestPKey.appendGetParameter("id", vid);
			requestPKey.appendGetParameter("ckey", data);
			requestPKey.appendGetParameter("drmtype",drmType);
			requestPKey.appendGetParameter("packagename", context.getPackageName());

			LogUtils.d("DRMRequest",
					"请求私钥的url:" + requestPKey.getUrl());
			String pKey = requestPKey.request();
			if (TextUtils.isEmpty(pKey)){
				return null;
			}


			LogUtils.d("DRMRequest",
					"key:" + pubkey);

			// The second reply has already been signature-checked and unwrapped by KeyRequest and
			// is Base64 text. Decoding it yields the key returned to the caller.
			bDrmKey =

			android.util.Base64.decode(pKey.getBytes(), 0);

		}

		return bDrmKey;

	}
	
	public native byte[] getCertificateKey(Context context);

	public native byte[] getCertificateInfomation(Context context,
			byte[] funcParams);

}
