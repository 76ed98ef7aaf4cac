/*
 * Fetches the splash ad list from the "cloud/welcome" endpoint in the background and parses its
 * "data" array into a SplashAdList. It returns null when the response doesn't parse, when the
 * array is missing or empty, or on any exception.
 */
package com.torlato.splash;

import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.httprequest.BaseTorlatoRequest;
import com.torlato.utils.AppInfo;
import com.torlato.utils.EncryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashRequest extends BaseTorlatoRequest {

    public SplashRequest() {
        super("cloud/welcome");
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        try {
            String macString = AppInfo.getMacAdress(XKApplication.getAppContext());
            if (!TextUtils.isEmpty(macString)) {
                // A non-empty MAC is encoded with EncryptUtil before it is sent; an empty one is
                // sent unchanged.
                macString = EncryptUtil.encodeToString((macString));
            }
            appendGetParameter("mac", macString);
            JSONObject json = requestQihooZipGetResult();
            JSONObject jsonResult = parseQihooJSONObject(json);
            if (null == jsonResult) {
                return null;
            }
            JSONArray data = jsonResult.optJSONArray("data");

            if (null != data && data.length() > 0) {
                SplashAdList list = new SplashAdList();
                list.doParser(data);
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
