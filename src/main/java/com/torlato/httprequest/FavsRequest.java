/*
 * Fetches page 1 of the favourites with pagecount 30 and uses fastjson to bind the data array to a
 * list of FavorResultModel.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.httprequest.FavorSyncRequest.FavorResultModel;

import java.util.List;

import org.json.JSONArray;

public class FavsRequest extends BaseApiRequest {

    public FavsRequest() {
        super("appapi/ucenter/favs");
    }

    @Override
    protected Object doInBackground(Object... params) {
        addQueryParam("page", "1");
        addQueryParam("pagecount", "30");

        JSONArray jsonObject = fetchDataArray();
        List<FavorResultModel> list = null;
        if (jsonObject != null) {
            LogUtils.logInfo("FavsRequest", jsonObject.toString());
            try {
                // The org.json array is turned back into text so fastjson can bind it. A binding
                // failure is printed and leaves the result null, as does a missing array.
                list = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.toString(),
                        FavorResultModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
