/*
 * Fetches hot search words from search/hotword and wraps the full JSON object in HotKeyDatas,
 * whose data list holds HotKeyData items.
 */
package com.torlato.httprequest;

import com.torlato.model.BaseModel;
import com.torlato.model.HotKeyData;

import java.util.ArrayList;

import org.json.JSONObject;

public class RankHotRequest extends BaseApiRequest {
	public RankHotRequest() {
		super("search/hotword");
	}

	@Override
	protected Object doInBackground(Object... args) {
		// Uses fetchJsonObject rather than fetchDataObject; a cancelled task discards the parsed
		// result and returns null.
		JSONObject jsonObject = fetchJsonObject();
		HotKeyDatas datas = null;
		if (jsonObject != null) {
			datas = new HotKeyDatas(jsonObject);
			if (!isCancelled()) {
			} else {
				datas = null;
			}
		}
		return datas;
	}

	public static class HotKeyDatas extends BaseModel {
		public HotKeyDatas(JSONObject jsonObject) {
			super(jsonObject);
		}
		public ArrayList<HotKeyData> data;
	}
	
}
