/*
 * Sends requests to the android.api.360kan.com service and unwraps their JSON replies. A method
 * name becomes a /method/ path, and the request goes out as a GET or a POST through the inherited
 * XstmBaseRequest calls. Every typed helper parses the raw reply and returns the object or array
 * at data.data, or null. The boolean overloads let a caller skip rebuilding the URL, so a URL
 * already set on the request is reused.
 */
package com.qihoo.download.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.xstmcrack.httpservices.XstmBaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseQihooRequest extends XstmBaseRequest
{
    /**
     * Path segment of the request, set by the constructor or setRequestPathName and read only when
     * build360VideoUrl runs.
     */
    private String method = "";

    public BaseQihooRequest(Context context, String method)
    {
        super(context);
        this.method = method;
    }

    void setRequestPathName(String method)
    {
        this.method = method;
    }

    public String getAppChannel()
    {
        String channel = "";
        try
        {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (channel == null)
            {
                channel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            channel = "";
        }

        return channel;
    }

    protected void build360VideoUrl()
    {
        // Example: method "player" gives scheme http, host android.api.360kan.com and path
        // /player/.
        buildUrl("http", "android.api.360kan.com", "/" + method + "/");
    }

    public String requestQihooGetResult(String url)
    {
        buildFromUrl(url);
        return super.requestZipGetResult();
    }

    public String requestQihooZipGetResult()
    {
        return requestQihooZipGetResult(true);
    }

    public String requestQihooZipGetResult(boolean buildUrl)
    {
        // With buildUrl false the URL is not rebuilt here, so the URL the request already carries
        // is used.
        if (buildUrl)
        {
            build360VideoUrl();
        }
        return super.requestZipGetResult();
    }

    public String requestQihooPostResult(String url)
    {
        buildFromUrl(url);
        return super.requestPostResult();
    }

    public JSONArray requestGetDataJsonArray()
    {
        return executeDataJsonArray(parseJSONObject(requestQihooZipGetResult()));
    }

    public JSONArray requestPostDataJsonArray()
    {
        build360VideoUrl();
        return executeDataJsonArray(parseJSONObject(requestPostResult()));
    }

    public JSONArray requestGetDataJsonArray(String url)
    {
        return executeDataJsonArray(parseJSONObject(requestQihooGetResult(url)));
    }

    private JSONArray executeDataJsonArray(JSONObject jsonObject)
    {
        // Expects a reply shaped like {"data":{"data":[...]}}; null comes back when the reply did
        // not parse or either data level is missing or of another type.
        if (jsonObject != null)
        {
            JSONObject jobject = jsonObject.optJSONObject("data");
            if (jobject != null)
            {
                return jobject.optJSONArray("data");
            }
        }

        return null;
    }

    public JSONObject requestGetDataJsonObject()
    {
        return executeDataJSONObject(parseJSONObject(requestQihooZipGetResult()));
    }

    public JSONObject requestGetDataJsonObject(boolean buildUrl)
    {
        return executeDataJSONObject(parseJSONObject(requestQihooZipGetResult(buildUrl)));
    }

    public JSONObject requestGetDataJsonObject(String url)
    {
        return executeDataJSONObject(parseJSONObject(requestQihooGetResult(url)));
    }

    public JSONObject requestPostDataJsonObject()
    {
        return requestPostDataJsonObject(true);
    }

    public JSONObject requestPostDataJsonObject(boolean build)
    {
        if (build)
        {
            build360VideoUrl();
        }
        return executeDataJSONObject(parseJSONObject(requestPostResult()));
    }

    private JSONObject executeDataJSONObject(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            JSONObject jobject = jsonObject.optJSONObject("data");
            if (jobject != null)
            {
                return jobject.optJSONObject("data");
            }
        }

        return null;
    }
}
