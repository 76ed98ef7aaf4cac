/*
 * Builds the password change request sent while logged in, for login/xkandroidresetpasswd. The
 * current and new passwords are DES-encrypted and sent with the session cookie from the stored
 * token. A JSON object response becomes an AccessTockenInfo, and a null parse gives null.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录成功后修改密码
 * 
 */
public class ResetPasswordRequest2 extends ApiRequest {

    private UserInfo loginInfo;
    private AccessTockenInfo tokenInfo;
    private UserInfo newInfo;

    /**
     * Callers pass the current credentials first, the new password second and the token last. All
     * three are dereferenced in getQueryParams, so none may be null.
     */
    public ResetPasswordRequest2(UserInfo loginInfo, UserInfo newInfo, AccessTockenInfo tokenInfo) {
        this.loginInfo = loginInfo;
        this.tokenInfo = tokenInfo;
        this.newInfo = newInfo;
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

        params.put("newpassword", DesUtil.encrypt(newInfo.userPsw));
        params.put("password", DesUtil.encrypt(loginInfo.userPsw));

        params.put("cookie", tokenInfo.setCookie);

        return params;
    }

    @Override
    public String getApiPath() {
        return "login/xkandroidresetpasswd";
    }
}
