/*
 * Fetches VIP top-up options from user/vip and wraps each array element in a VipInfo.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.model.VipInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * vip充值列表
 */
public class VipListRequest extends BaseApiRequest {
	public VipListRequest() {
		super("user/vip");
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		JSONArray jarray = fetchDataArray();
		Log.i("VipListRequest", "jsonArray:"+jarray);
		ArrayList<VipInfo> result = null;
		// A null or empty array yields null rather than an empty list; each element goes through
		// optJSONObject, so a non-object element reaches VipInfo as null.
		if (jarray != null && jarray != null && jarray.length()>0) {
			result = new ArrayList<VipInfo>();
			for (int i = 0; i < jarray.length(); i++) {
				VipInfo p = new VipInfo(jarray.optJSONObject(i));
				result.add(p);
			}
		}
		return result;
	}
}
