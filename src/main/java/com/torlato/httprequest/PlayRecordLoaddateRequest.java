/*
 * Loads the first page of up to 30 play-history entries and turns each JSON entry into a
 * PlayRecordInfo; the returned list is null when no data array comes back, so callers can tell a
 * failed load from an empty history.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import com.torlato.database.entity.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayRecordLoaddateRequest extends BaseTorlatoRequest {

    public PlayRecordLoaddateRequest() {
        super("appapi/ucenter/logview");
    }


    @Override
    protected Object doInBackground(Object... params) {
        appendCommonParameter();
        appendGetParameter("page", "1");
        appendGetParameter("pagecount", "30");
        JSONArray dataArray = requestGetDataJsonArray2();
        List<PlayRecordInfo> mPlayRecordInfoList = new ArrayList<>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                // Each entry is parsed in its own try, so a bad entry is skipped with its stack
                // trace printed and the rest still load.
                try {

                    JSONObject object = dataArray.getJSONObject(i);
                    PlayRecordInfo infos = new PlayRecordInfo();
                    infos.setUid(object.optString("uid"));
                    infos.setmVideoId(object.optString("mid"));
                    infos.setmVideoName(object.optString("mname"));
                    infos.setPlatform(object.optString("platform"));
                    infos.setmRecimgUrl(object.optString("picUrl"));

                    infos.setStatus(object.optString("status"));
                    // A missing create_time gives an empty string, which Long.parseLong rejects,
                    // so that entry is dropped rather than stored with a default time.
                    infos.setmUpdateTime(Long.parseLong(object.optString("create_time")));
                    // Empty text or the literal text null (how optString renders a JSON null)
                    // counts as 0; any other non-numeric text throws and drops the entry, and
                    // watchTime below follows the same rule.
                    if(TextUtils.isEmpty(object.optString("movetime")) || "null".equals(object.optString("movetime"))){
                        infos.setmTotalTime(0);
                    }else {
                        infos.setmTotalTime(Integer.parseInt(object.optString("movetime")));
                    }
                    if(TextUtils.isEmpty(object.optString("watchTime")) || "null".equals(object.optString("watchTime"))){
                        infos.setmWatchTime(0);
                    }else {
                        infos.setmWatchTime(Integer.parseInt(object.optString("watchTime")));
                    }

                    mPlayRecordInfoList.add(infos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            mPlayRecordInfoList = null;
        }

        return mPlayRecordInfoList;
    }
}
