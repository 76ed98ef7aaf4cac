/*
 * Fetches net-cinema data for the logged-in user and returns it as TorlaToCinemaData, or null when
 * the answer is missing, lacks a data object, or the task was cancelled.
 */
package com.torlato.httprequest;

import android.content.Context;
import android.util.Log;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.TorlaToCinemaData;

import org.json.JSONException;
import org.json.JSONObject;

public class TorlaToCinemaRequest extends BaseTorlatoRequest {
    public Object mObject;
    public Context mContext;
    public Boolean mIsTryAgain;


    public TorlaToCinemaRequest() {
        super("torlato");
    }

    @Override
    protected Object doInBackground(Object... params) {
        appendGetParameter("method", "torlato.netcinema");
        appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
        JSONObject json = parseQihooJSONObject(requestQihooZipGetResult());
        Log.i("wlc","jsonObject:"+json);
        if(json!=null){
            try {
                // getJSONObject throws JSONException when data is absent or not an object; the
                // catch turns that into a null result.
                json = json.getJSONObject("data");
                TorlaToCinemaData data = new TorlaToCinemaData(json);
                // Cancellation is checked only after parsing, so a cancelled task still does the
                // full request.
                if (isCancelled()) {
                    return null;
                }
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
