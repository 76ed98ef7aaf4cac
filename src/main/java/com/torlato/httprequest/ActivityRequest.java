/*
 * Fetches one page of activity items: the page number from the passed ActivityParams goes into the
 * query, requestGetDataJsonArray2 returns the verified reply's data array, and fastjson maps that
 * array to a list of ActivityDataModel.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.model.ActivityDataModel;

import java.util.List;

import org.json.JSONArray;

public class ActivityRequest extends BaseTorlatoRequest {

    private ActivityParams Params;

    public ActivityRequest() {
        super("Appapi/Doing/line");
    }

    @Override
    protected Object doInBackground(Object... params) {
        List<ActivityDataModel> dataList = null;
        if (params != null && params.length > 0) {
            // With no params the request is never sent and null is returned.
            Params = (ActivityParams) params[0];
            appendGetParameter("page", Params.pageno);
            JSONArray jsonObject = requestGetDataJsonArray2();
            if (jsonObject != null) {
                KLog.json(jsonObject.toString());
                try {
                    // A mapping failure is only logged, so the caller gets null, as it does for a
                    // missing or rejected reply.
                    dataList = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.toString(), ActivityDataModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return dataList;
    }

    public static class ActivityParams {

        public String pageno = "1";
    }
}
