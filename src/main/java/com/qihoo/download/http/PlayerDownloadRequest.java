/*
 * Asks the service's player path for the download address of the native player package that
 * matches a given version and type, and returns that address or null.
 */
package com.qihoo.download.http;

import org.json.JSONObject;

public class PlayerDownloadRequest extends BaseQihooRequest
{
    public PlayerDownloadRequest()
    {
        super(null, "player");
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        String url = null;
        if (params != null && params[0] instanceof PlayerDownloadParam)
        {

            PlayerDownloadParam param = (PlayerDownloadParam) params[0];

            appendGetParameter("method", "player.download");
            appendGetParameter("so_ver", param.so_ver);
            appendGetParameter("so_type", param.so_type);

            // The GET goes to /player/ with method=player.download; optString gives an empty
            // string, not null, when the data object has no url.
            JSONObject result = requestGetDataJsonObject();
            if (result != null)
            {
                url = result.optString("url");
            }
        }
        return url;
    }

    public static class PlayerDownloadParam
    {
        public String so_ver;
        public String so_type;
    }
}
