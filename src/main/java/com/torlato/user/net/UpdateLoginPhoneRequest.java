/*
 * Builds the request that moves an account to a new login phone, for
 * login/xkandroidupdateloginphone. The old and new numbers are DES-encrypted, and each is sent
 * with its own captcha. The session cookie and crumb from the token object go along with them. A
 * JSON object response becomes an AccessTockenInfo, and a null parse gives null.
 */
package com.torlato.user.net;

import com.torlato.user.model.AccessTockenInfo;
import com.torlato.user.model.UserInfo;
import com.torlato.user.util.DesUtil;

import java.util.Map;

import org.json.JSONObject;

public class UpdateLoginPhoneRequest extends ApiRequest {

    private UserInfo loginInfo;
    private AccessTockenInfo tokenInfo;
    private UserInfo newInfo;


    /**
     * Arguments come in the order old login info, new info, token. All three are dereferenced in
     * getQueryParams, so none may be null.
     */
    public UpdateLoginPhoneRequest(UserInfo loginInfo, UserInfo newInfo, AccessTockenInfo tokenInfo) {
        this.loginInfo = loginInfo;
        this.tokenInfo = tokenInfo;
        this.newInfo=newInfo;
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

        //登录的旧手机号
        params.put("loginPhone", DesUtil.encrypt(loginInfo.userPhone));
        params.put("captcha", loginInfo.captcha);

        //新手机号
        params.put("newphone", DesUtil.encrypt(newInfo.userPhone));
        params.put("newcaptcha", newInfo.captcha);

        params.put("cookie", tokenInfo.setCookie);
        params.put("crumb", tokenInfo.crumb);

        return params;
    }

    @Override
    public String getApiPath() {
        return "login/xkandroidupdateloginphone";
    }
}
