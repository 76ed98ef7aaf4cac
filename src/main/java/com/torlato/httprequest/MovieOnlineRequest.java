/*
 * Fetches one page of the online user list for a room and returns it as an OnlineUserList. It
 * returns null when there are too few arguments or the response has no data object.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.model.OnlineUserList;

import org.json.JSONObject;

public class MovieOnlineRequest extends BaseTorlatoRequest {

    public MovieOnlineRequest() {
        super("app/onlineuser");
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Five arguments are needed, in this order: page, count, room id, token, vid. The last
        // three must be Strings or the casts throw, and with four or fewer arguments nothing is
        // sent.
        if (params != null && params.length > 4) {
            appendGetParameter("page", String.valueOf(params[0])); //当前页
            appendGetParameter("count", String.valueOf(params[1]));//每页条数
            appendGetParameter("roomid", (String) params[2]);//房间号
            appendGetParameter("cktoken", (String) params[3]);//直播token
            appendGetParameter("id", (String) params[4]);//vid
            JSONObject objData = parseQihooJSONObject(requestZipGetResult());
            objData = executeDataJSONObject(objData);
            KLog.e();
            if (objData != null) {
                KLog.json(objData.toString());
                return new OnlineUserList(objData);
            }
        }
        return null;
    }

}
