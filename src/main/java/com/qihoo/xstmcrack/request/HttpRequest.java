package com.qihoo.xstmcrack.request;

import android.content.Context;
import android.net.Uri;

import com.qihoo.xstmcrack.utils.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A GET request built from scheme, host, path and query parameters; fetch() gives the reply text,
 * or null when the request fails.
 */
public abstract class HttpRequest extends CallbackTask {
	protected Context context;
	private Uri.Builder builder = new Uri.Builder();

	public HttpRequest(Context context) {
		this.context = context;
	}

	public void setUrlParts(String scheme, String host, String path) {
		builder.scheme(scheme).authority(host).path(path);
	}

	public void addQueryParam(String key, String value) {
		builder.appendQueryParameter(key, value);
	}

	public String getUrl() {
		return builder.build().toString();
	}

	protected String fetch(String url) {
		try {
			HttpResponse response = Utils.getThreadSafeClient(context).execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String fetch() {
		return fetch(getUrl());
	}

	/** null for an empty or non-JSON reply. */
	public JSONObject parseResponse(String response) {
		try {
			return response == null ? null : new JSONObject(response);
		} catch (Exception e) {
			return null;
		}
	}
}
