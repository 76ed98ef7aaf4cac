/*
 * Sends a request to a module path on a fixed api host and returns either the raw body or the
 * object nested at data.data of the parsed json.
 */
package com.qihoo.download.api;

import android.content.Context;

import com.qihoo.xstmcrack.request.HttpRequest;

import org.json.JSONObject;

public abstract class ApiRequest extends HttpRequest {
    private String module = "";

    public ApiRequest(Context context, String module) {
        super(context);
        this.module = module;
    }

    /**
     * Returns null when the json or either data level is missing.
     */
    private JSONObject extractData(JSONObject json) {
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                return data.optJSONObject("data");
            }
        }
        return null;
    }

    /**
     * With buildPath true, scheme, host and module path are set before fetching.
     */
    public String getResponse(boolean buildPath) {
        if(buildPath) {
            buildUrlPath();
        }
        return super.fetch();
    }

    protected void buildUrlPath() {
        setUrlParts("http", "api.videosite.example", "/" + module + "/");
    }

    public String fetchResponse() {
        return getResponse(true);
    }

    public JSONObject fetchJsonData() {
        return extractData(parseResponse(fetchResponse()));
    }

}
