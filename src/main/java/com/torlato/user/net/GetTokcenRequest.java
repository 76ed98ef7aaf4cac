/*
 * Exchanges an OAuth authorization code for an access token. It overrides the URL to an https
 * token endpoint on a separate host and adds the standard authorization_code grant fields to the
 * common parameters. The JSON reply is mapped onto QihooAccessTockenInfo with Gson.
 */
package com.torlato.user.net;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlato.user.model.QihooAccessTockenInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * @description 获取access token的Request
 */
public class GetTokcenRequest extends BaseHttpRequest {

	private String code;
	private String appkey;
	private String appsecret;
	private Gson gson = new Gson();

	public GetTokcenRequest(String code, String appkey, String appsecret) {
		this.code = code;
		this.appkey = appkey;
		this.appsecret = appsecret;
	}

	@Override
	public Uri.Builder buildUrl() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("openapi.360.cn");
		builder.path("/" + getMethod());
		return builder;
	}

	@Override
	public Map<String, String> buildUrlParameter() {
		Map<String, String> params = super.buildUrlParameter();
		// In the authorization_code grant, redirect_uri must match the one used when the code was
		// issued, or the token endpoint refuses the exchange.
		params.put("grant_type", "authorization_code");
		params.put("code", code);
		params.put("client_id", appkey);
		params.put("client_secret", appsecret);
		params.put("redirect_uri", "http://login.service.example/oauthlogin/callback");

		return params;
	}

	/**
	 * The base parser only decides whether there is a result: if it yields null, null is returned.
	 * Otherwise Gson reads the full raw response string, not the substring the base parser may
	 * have used.
	 */
	@Override
	public QihooAccessTockenInfo parseJSONObject(String request) {
		JSONObject jsonObject = (JSONObject) super.parseJSONObject(request);
		if (null == jsonObject) {
			return null;
		}

		return gson.fromJson(request,new TypeToken<QihooAccessTockenInfo>(){}.getType());
	}

	@Override
	public String getMethod() {
		return "oauth2/access_token";
	}

}
