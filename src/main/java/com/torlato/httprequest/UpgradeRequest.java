/*
 * Checks for an app update by sending the installed version name and platform. It then builds a
 * CheckUpgrade from the verified reply's data object and error value.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.application.XKApplication;
import com.torlato.download.impl.update.CheckUpgrade;
import com.torlato.utils.AppInfo;

import org.json.JSONObject;

public class UpgradeRequest extends BaseApiRequest {

    public UpgradeRequest(){
        super("appapi/version/index");
    }

    protected CheckUpgrade requestUpgrade(Object... objects) {

        addQueryParam("v", AppInfo.getVersionName(XKApplication.getAppContext()));
        addQueryParam("platform", "Android");
        JSONObject json = parseSignedJson(fetchResponseBody());
        Log.d("zj", "UpgradeRequest result: "+json);
        if (json != null) {
            // Read straight from the JSON because getDataObject is not used here, so the errorCode
            // field stays untouched.
            int error = json.optInt("error");
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                CheckUpgrade result = new CheckUpgrade(data, error);
                // A cancelled task returns null even though the result was built.
                return isCancelled()?null:result;
            }
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestUpgrade(params);
    }
}
