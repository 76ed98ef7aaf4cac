/*
 * Describes a request whose URL is http on a fixed host with the path "/list/get"; it adds
 * version, source and product to the base parameters and returns the raw response text.
 */
package com.torlato.httprequest;

import android.net.Uri;

import java.util.Map;

/**
 * Builds a plain-http URL to the push host service outside the Torlato base request.
 */
public class GetPushHostRequest extends com.torlato.user.net.BaseHttpRequest {
	@Override
	public Uri.Builder buildUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http");
		builder.authority("md.openapi.360.cn");
		builder.path("/" + getMethod());
		return builder;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		// These fixed values are added on top of whatever the base class supplies, and put
		// overwrites any base key with the same name.
		Map<String, String> params = super.buildUrlParameter();
		params.put("version", "1");
		params.put("source", "90005");
		params.put("product","openapi");
		return params;
	}

	@Override
	public Object parseJSONObject(String request) {
		// No JSON parsing happens here, so callers get the response string unchanged.
		return request;
	}

	@Override
	public String getMethod() {
		return "list/get";
	}
}
