/*
 * Targets a caller-supplied URL with the login cookie and common parameters, like
 * ObtainChatInfoRequest, but unwraps one level deeper. The nested data object inside the parsed
 * result becomes a ChatRoomInfo. Exceptions are printed and give null.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.ChatRoomInfo;

import org.json.JSONObject;

/**
 * 请求获取房间号等插件初始化信息
 */
public class ObtainChatRoomInfoRequest extends BaseTorlatoRequest
{

	public ObtainChatRoomInfoRequest()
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
				String danmuinfo = (String) params[0];

				// setUrl replaces the empty path given to the constructor, so the argument must be
				// a complete address.
				setUrl(danmuinfo);
				Log.e("Danmu", danmuinfo.toString());
				appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
				appendCommonParameter();
				JSONObject dataInfo = executeDataJSONObject(parseQihooJSONObject(executeGetGZipResult()));
				Log.e("Danmu", dataInfo.toString());
                if (null != dataInfo ){
                    // The parsed result carries a further data object; a result without it gives
                    // null.
                    JSONObject objData = dataInfo.optJSONObject("data");
                    if (null != objData){
                        return new ChatRoomInfo(objData);
                    }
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
