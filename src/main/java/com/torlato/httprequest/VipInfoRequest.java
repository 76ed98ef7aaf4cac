/*
 * Looks up the membership expiry for a given id and returns the expire value from the verified
 * reply's data object as a string.
 */
package com.torlato.httprequest;

import org.json.JSONObject;

/**
 * 会员相关信息
 */
public class VipInfoRequest extends BaseApiRequest {
    private String expireDate;
    public VipInfoRequest() {
        super("appapi/vip/index");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        addQueryParam("vid", objects[0].toString());
        JSONObject jsonObject = fetchJsonObject();
        if (null != jsonObject) {
            try {
                // Without a data object the next line throws; the catch absorbs it, and expireDate
                // keeps its last value.
                jsonObject = jsonObject.optJSONObject("data");
                expireDate = jsonObject.optString("expire");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return expireDate;
    }

}
