/*
 * Fetches the home profile for the uid set through setUid and wraps it in a ContactInfo. It
 * returns null on cancellation or when no data comes back.
 */
package com.torlato.httprequest;

import com.socks.library.KLog;
import com.torlato.model.ContactInfo;

import org.json.JSONObject;

/**
 * 我的首页网络
 */
public class MyHomeRequest extends BaseTorlatoRequest
{

    private String uid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MyHomeRequest() {
        super("user/appinfouid");
    }

    @Override
	protected Object doInBackground(Object... params) {
        // setUid must be called before execution; string concatenation sends an unset uid as the
        // text "null".
        appendGetParameter("uid",  ""+uid);
        JSONObject jsonObject = requestGetDataJsonObject2();
        if (isCancelled() || null == jsonObject) {
			return null;
		}
        KLog.json(jsonObject.toString());
        return new ContactInfo(jsonObject);
	}

}
