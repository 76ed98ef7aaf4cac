/*
 * Requests the member info list and wraps each element of the returned array in a VipInfo, keeping
 * array order.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.model.VipInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 请求会员信息列表
 */
public class MemberCenterRequest extends BaseTorlatoRequest
{
	public MemberCenterRequest()
	{
		super("user/vip");
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		JSONArray jsonArray = requestGetDataJsonArray2();
		Log.i("wlc", "jsonArray:" + jsonArray);
		ArrayList<VipInfo> vip = null;
		// A null or empty array yields null rather than an empty list.
		if (jsonArray != null && jsonArray != null && jsonArray.length() > 0)
		{
			int size = jsonArray.length();
			vip = new ArrayList<VipInfo>();
			for (int i = 0; i < size; i++)
			{
				// optJSONObject gives null for an element that is not an object, and that null is
				// passed straight to VipInfo.
				vip.add(new VipInfo(jsonArray.optJSONObject(i)));
			}
		}
		return vip;
	}
}
