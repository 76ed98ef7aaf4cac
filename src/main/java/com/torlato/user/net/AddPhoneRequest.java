/*
 * Builds the request that adds a phone number and password using the current cookie and crumb,
 * sending it to login/xkandroidaddpassword and returning the reply as an AccessTockenInfo.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 手机号注册、绑定
 *
 */
public class AddPhoneRequest extends BaseHttpRequest {
    private UserInfo userInfo;
    private AccessTockenInfo accessTockenInfo;

    public AddPhoneRequest(UserInfo userInfo, AccessTockenInfo accessTockenInfo) {
        this.userInfo = userInfo;
        this.accessTockenInfo = accessTockenInfo;

    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> urlMap = super.buildUrlParameter();
        // Phone and password are passed through DesUtil.encrypt while the captcha goes out
        // unchanged; userInfo and accessTockenInfo must both be non-null here.
        urlMap.put("loginPhone", DesUtil.encrypt(userInfo.userPhone));
        urlMap.put("password", DesUtil.encrypt(userInfo.userPsw));
        urlMap.put("cookie", accessTockenInfo.setCookie);
        urlMap.put("crumb", accessTockenInfo.crumb);
        urlMap.put("captcha", userInfo.captcha);
        return urlMap;
    }

    @Override
    public AccessTockenInfo parseJSONObject(String jsonString) {
        JSONObject jsonObject = (JSONObject) super.parseJSONObject(jsonString);

        // Returns null when the base parse gives no object, so the caller can tell a failed reply
        // apart.
        return (jsonObject != null) ? new AccessTockenInfo(jsonObject) : null;
    }

    @Override
    public String getMethod() {
        return "login/xkandroidaddpassword";
    }
}
