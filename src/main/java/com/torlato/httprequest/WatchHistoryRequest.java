/*
 * Loads watch history, asking for page 1 with 30 entries per page, and converts each object in the
 * data array into a PlayRecordInfo.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.torlato.database.entity.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchHistoryRequest extends BaseApiRequest {

    public WatchHistoryRequest() {
        super("appapi/ucenter/logview");
    }

    @Override
    protected Object doInBackground(Object... params) {

        addCommonParams();
        addQueryParam("page", "1");
        addQueryParam("pagecount", "30");

        JSONArray array = fetchDataArray();
        List<PlayRecordInfo> recordInfoList = null;
        if (null != array) {
            recordInfoList = new ArrayList<PlayRecordInfo>();
            // Each entry is parsed inside its own try, so a bad entry is skipped and the rest
            // still load.
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    PlayRecordInfo historyInfo = new PlayRecordInfo();
                    historyInfo.setUid(jsonObject.optString("uid"));
                    historyInfo.setmVideoId(jsonObject.optString("mid"));
                    historyInfo.setmVideoName(jsonObject.optString("mname"));
                    historyInfo.setPlatform(jsonObject.optString("platform"));
                    String picPath = jsonObject.optString("picUrl");
                    historyInfo.setmRecimgUrl(picPath);
                    historyInfo.setStatus(jsonObject.optString("status"));
                    // create_time must be a whole number. A missing value gives an empty string,
                    // Long.parseLong throws, and that entry is dropped.
                    historyInfo.setmUpdateTime(Long.parseLong(jsonObject.optString("create_time")));
                    //历史记录获取总时长、已经播放时长
                    if (TextUtils.isEmpty(jsonObject.optString("movetime"))
                            || "null".equals(jsonObject.optString("movetime"))) {
                        // An empty or literal null movetime stores 0. Otherwise the number is
                        // stored, for example 5400 stores 5400, and non-numeric text drops the
                        // entry.
                        historyInfo.setmTotalTime(0);
                    } else {
                        historyInfo.setmTotalTime(Integer.parseInt(jsonObject.optString("movetime")));
                    }
                    if (TextUtils.isEmpty(jsonObject.optString("watchTime"))
                            || "null".equals(jsonObject.optString("watchTime"))) {
                        // watchTime follows the same rule as movetime.
                        historyInfo.setmWatchTime(0);
                    } else {
                        historyInfo.setmWatchTime(Integer.parseInt(jsonObject.optString("watchTime")));
                    }
                    recordInfoList.add(historyInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the reply has no data array; an empty list when the array has no usable
        // entries.
        return recordInfoList;
    }
}
