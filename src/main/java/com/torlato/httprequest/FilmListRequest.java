/*
 * Requests a page of the movie list using the FilmListParams in the first argument. It adds the
 * token, page, count, cat and every entry of the extra map as query parameters, then wraps the
 * reply data in FilmLibraryInfos, or returns null.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.manager.UserManager;
import com.torlato.model.FilmLibraryInfos;

import java.util.Iterator;

import org.json.JSONObject;

public class FilmListRequest extends BaseApiRequest {
    public FilmListRequest() {
        super("movie/list");
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (params == null || params.length <= 0) {
            return null;
        }

        FilmListParams param = (FilmListParams) params[0];
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        addQueryParam("page", param.page);
        addQueryParam("count", String.valueOf(param.count));
        addQueryParam("cat", param.cat);
        // param.params must not be null here, because it is logged before the check below.
        LogUtils.logInfo("xiaoming", param.params.toString());
        if (param.params != null && param.params.size() > 0) {
            LogUtils.logInfo("xiaoming", param.params.toString());
            Iterator<String> it = param.params.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Each map entry becomes one query parameter; for example, {"area":"2"} adds area
                // with value 2.
                addQueryParam(key, param.params.get(key));
            }
        }
        JSONObject jo = fetchDataObject();
        if (jo != null) {
            return new FilmLibraryInfos(jo);
        }
        return null;
    }
}
