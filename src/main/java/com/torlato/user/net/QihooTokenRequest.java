/*
 * Exchanges an OAuth authorization code, client id and client secret for an access token. It
 * overrides getUriBuilder to target a different host, building the path with the same leading
 * slash. It keeps the common query parameters and adds the OAuth grant fields, then maps the reply
 * to QihooAccessTockenInfo with Gson.
 */
package com.torlato.user.net;

import android.net.Uri;
import android.net.Uri.Builder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlato.user.model.QihooAccessTockenInfo;

import java.util.Map;

import org.json.JSONObject;

public class QihooTokenRequest extends ApiRequest {
	private Gson gson = new Gson();
	private String code;
	private String clientId;
	private String clientSecret;

	public QihooTokenRequest(String code, String clientId, String clientSecret) {
		super();
		this.code = code;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	@Override
	public Builder getUriBuilder() {
		Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("openapi.360.cn");
		StringBuilder sb = new StringBuilder("/");
		sb.append(getApiPath());
		builder.path(sb.toString());
		return builder;
	}

	@Override
	public Object parseResponse(String content) {

		return parseQihooTokenInfo(content);

	}

	public QihooAccessTockenInfo parseQihooTokenInfo(String content) {

		// The base JSON parse only decides whether the result is null; Gson then reads the content
		// string passed in, not the parsed JSONObject.
		JSONObject jsonObject = (JSONObject) super.parseResponse(content);

		return (jsonObject == null) ? null : gson.fromJson(content, new TypeToken<QihooAccessTockenInfo>() {
		}.getType());

	}

	@Override
	public Map<String, String> getQueryParams() {
		Map<String, String> params = super.getQueryParams();
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		params.put("redirect_uri", "http://my.360kan.com/oauthlogin/callback");
		return params;
	}

	@Override
	public String getApiPath() {

		return "oauth2/access_token";

	}

}
