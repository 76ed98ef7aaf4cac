/*
 * Builds a GET URL from a base address plus query parameters, fetches it, and returns the body
 * only when it passes a signature check. Callers add parameters with appendGetParameter, or reset
 * the address with initBuildUrl, before calling request(). request() reads the whole body and
 * hands it to the overridable verifyResult. Network and verification failures both come back as
 * null rather than as an exception.
 */
package com.calladex.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.plugin.utils.LogUtils;
import com.torlato.utils.Md5Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	
	protected Uri.Builder mBuilder;

	public HttpRequest(String url) {
		
		if(url != null) {
			mBuilder = Uri.parse(url).buildUpon();
		} else {
			mBuilder = new Uri.Builder();
		}
	}

	public void appendGetParameter(String key, String value) {
		// Empty keys or values are skipped. A key that is already present keeps its first value,
		// so appending id=a and then id=b leaves id=a.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			String existingValue = mBuilder.build().getQueryParameter(key);
			if (existingValue == null) {
				mBuilder.appendQueryParameter(key, value);
				return;
			}
		}
	}
	
	public void initBuildUrl(String scheme, String authority, String path) {
		mBuilder.scheme(scheme);
		mBuilder.authority(authority);
		mBuilder.path(path);
	}

	public String getUrl() {
		return mBuilder.build().toString();
	}
	
	public String request() {

		StringBuilder result = new StringBuilder();
		String resultKey = null;

		try {
			Log.i("wlc", "【DRM】"+"this.getUrl():" + this.getUrl());
			URL url = new URL(this.getUrl());
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();

			if (urlConnection != null) {
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.setConnectTimeout(60 * 1000);
				urlConnection.setReadTimeout(60 * 1000);
			}

			urlConnection.connect();
			int responeCode = urlConnection.getResponseCode();
			if (responeCode == HttpURLConnection.HTTP_OK) {

				InputStream in = urlConnection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));

				String line = null;
				// readLine strips line breaks, so a multi-line body is joined into one string
				// before the signature check.
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}

				reader.close();
				in.close();
			} else {
				throw new IllegalStateException(
						"http request failed ,response Code :" + responeCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is also reached after a caught failure. An empty body, as after a non-200 response,
		// makes verifyResult return null.
		resultKey = result.toString();
		resultKey = verifyResult(resultKey);
		return resultKey;
	}
	
	protected String verifyResult(String result){

		String key = null;
		Log.i("wlc", "===result key:"+result);
		try {
			// The first 32 characters are taken as the signature of the rest. For example, a
			// 40-character body returns its last 8 characters only if Md5Util.md5 of them equals
			// the first 32, and null otherwise. Bodies shorter than 32 characters are rejected.
			if (result != null && result.length() >= 32) {

				String sign = result.substring(0, 32);
				String data = result.substring(32);
				
				LogUtils.d("DRMRequest", "MD5:" + sign);
				LogUtils.d("DRMRequest",
						"result MD5:" + Md5Util.md5(data));

				if (sign.equals(Md5Util.md5(data))) {

					LogUtils.d("DRMRequest", "结果验证通过！");

				} else {
					return null;
				}

				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	
	}

}
