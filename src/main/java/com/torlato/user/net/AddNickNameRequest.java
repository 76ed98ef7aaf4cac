/*
 * Builds the request that sets or changes a nickname, sending it with the session cookie and crumb
 * to the user/upnickname method and turning the JSON reply into an AccessTockenInfo.
 */
package com.torlato.user.net;

import android.util.Log;

import com.torlato.user.model.AccessTockenInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 添加、修改昵称
 *
 */
public class AddNickNameRequest extends BaseHttpRequest {
    private String nickname;
    private AccessTockenInfo accessTockenInfo;

    public AddNickNameRequest(String nickname, AccessTockenInfo accessTockenInfo) {
        this.accessTockenInfo = accessTockenInfo;
        this.nickname = nickname;

    }

    @Override
    public Map<String, String> buildUrlParameter() {
        Map<String, String> urlMap = super.buildUrlParameter();
        // accessTockenInfo must be non-null by the time parameters are built, since its cookie and
        // crumb are read directly.
        urlMap.put("cookie", accessTockenInfo.setCookie);
        urlMap.put("crumb", accessTockenInfo.crumb);
        urlMap.put("nickname", nickname);
        return urlMap;
    }

    @Override
    public AccessTockenInfo parseJSONObject(String jsonString) {
        JSONObject jsonObject = (JSONObject) super.parseJSONObject(jsonString);
        Log.e("zsn", "jsonObject: " + jsonObject);
        // When the base parse yields no object this returns null, which the API turns into errCode
        // -4.
        return (jsonObject != null) ? new AccessTockenInfo(jsonObject) : null;

    }

    @Override
    public String getMethod() {
        return "user/upnickname";
    }


}
