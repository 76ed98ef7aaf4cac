/*
 * Builds the registration request for the user/reg path. The phone and password from the given
 * UserInfo are DES-encrypted and sent with the captcha, on top of the base query parameters. A
 * JSON object response becomes an AccessTockenInfo, or null when the base parser returns null.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 注册请求
 */
public class RegisterRequest extends ApiRequest {

    private UserInfo userInfo;

    public RegisterRequest(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public Object parseResponse(String rawResponse) {
        return parseAccessToken(rawResponse);
    }

    public AccessTockenInfo parseAccessToken(String rawResponse) {
        JSONObject obj = (JSONObject) (super.parseResponse(rawResponse));
        return obj == null ? null : new AccessTockenInfo(obj);
    }

    @Override
    public Map<String, String> getQueryParams() {
        Map<String, String> params = super.getQueryParams();
        params.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
        params.put("password", DesUtil.encrypt(userInfo.userPsw));
        // The captcha is sent in plain form.
        params.put("captcha", userInfo.captcha);

        return params;
    }

    @Override
    public String getApiPath() {
        return "user/reg";
    }
}
