/*
 * Fetches the city list and wraps the reply's data object in a CityBean. A missing reply or a
 * cancelled task yields null.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.CityBean;

import org.json.JSONObject;

public class CityListRequest extends BaseApiRequest {
    public CityListRequest() {
        super("other/citylist");
    }

    @Override
    protected Object doInBackground(Object... params) {
        JSONObject data = fetchDataObject();
        CityBean cityBean;
        LogUtils.logStackTrace("CityListRequest");
        // Cancellation is checked after the fetch, so a cancelled run discards a reply it has
        // already received.
        if (data != null && !isCancelled()) {
            cityBean = new CityBean(data);
        } else {
            cityBean = null;
        }
        return cityBean;
    }
}
