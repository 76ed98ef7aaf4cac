/*
 * Requests recommendations for an item and binds the returned array into RecomMoveInfo objects.
 * The arguments are type, item id and count, in that order. Each goes through String.valueOf, so
 * numbers and strings both work.
 */
package com.torlato.httprequest;

import com.torlato.model.RecomMoveInfo;

import java.util.List;

import org.json.JSONArray;

/**
 * 详情页面：网络请求，获取电影详情-更多推荐信息
 */
public class MovieRecomRequest extends BaseTorlatoRequest {

    public MovieRecomRequest() {
        super("appapi/recom/lists");
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Fewer than three arguments return null without any request.
        if (params.length >= 3) {
            appendGetParameter("type", String.valueOf(params[0])); //类型
            appendGetParameter("id", String.valueOf(params[1]));  //电影或者直播的id
            appendGetParameter("count", String.valueOf(params[2])); //返回条数
            List<RecomMoveInfo> recomMoveInfoList = null;
            // 返回json结构2
            JSONArray jsonArray = requestGetDataJsonArray2();
            if (jsonArray != null) {
                try {
                    recomMoveInfoList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), RecomMoveInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null is returned both when no array comes back and when binding fails.
            return recomMoveInfoList;
        }
        return null;
    }
}
