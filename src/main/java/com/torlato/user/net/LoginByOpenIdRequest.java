/*
 * Builds the request for signing in through a third-party platform. It adds the platform name, a
 * fixed client value, the DES-encrypted token and the open id to the base query parameters for the
 * user/loginbyopenid path. It then turns the response into an AccessTockenInfo when the base
 * parser yields a JSON object.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方登陆
 * 
 */
public class LoginByOpenIdRequest extends ApiRequest {
    private String site;  //第三方平台名称
    private String token; //令牌
    private String openId;

    public LoginByOpenIdRequest(String site, String token, String openId) {
        this.site = site;
        this.token = token;
        this.openId = openId; 
    }

    @Override
    public Object parseResponse(String rawResponse) {
        return parseAccessToken(rawResponse);
    }

    public AccessTockenInfo parseAccessToken(String rawResponse) {
        // The base parser's result is cast to JSONObject, and a null result gives null instead of
        // a token object.
        JSONObject obj = (JSONObject) (super.parseResponse(rawResponse));
        return obj == null ? null : new AccessTockenInfo(obj);
    }

    @Override
    public Map<String, String> getQueryParams() {
        Map<String, String> params = super.getQueryParams();
        params.put("site", site);  //第三方平台名称
        params.put("client", "android");
        // Only the token is encrypted; site and openid are sent as given.
        params.put("token", DesUtil.encryptToString(token));
        params.put("openid", openId);
        return params;
    }

    @Override
    public String getApiPath() {
        return "user/loginbyopenid";
    }
}
