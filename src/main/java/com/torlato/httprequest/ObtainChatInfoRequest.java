/*
 * Sends a request to the full URL passed as the first argument, adding the login cookie and the
 * common parameters. The data object of the response is wrapped in a PrivateChatInfo. The empty
 * base path is replaced by setUrl, so the caller supplies the whole address. Exceptions are
 * printed and give null.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.PrivateChatInfo;

import org.json.JSONObject;

/**
 * 请求获取chat信息
 */
public class ObtainChatInfoRequest extends BaseTorlatoRequest
{

	public ObtainChatInfoRequest()
	{
		super("");
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		try
		{
			if (params != null && params.length > 0 && params[0] instanceof String)
			{
				String chatinfo = (String) params[0];
				setUrl(chatinfo);
				Log.e("Chat", chatinfo.toString());
				// The cookie is added before the common parameters, after the URL is set.
				appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
				appendCommonParameter();
				JSONObject objData = executeDataJSONObject(parseQihooJSONObject(executeGetGZipResult()));
				Log.e("Chat", "chat:"+objData.toString());
				if (null != objData)
				{
					return new PrivateChatInfo(objData);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
