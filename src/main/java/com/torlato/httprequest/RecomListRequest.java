/*
 * Fetches recommended movies from appapi/recom/lists as RecomMoveInfo items, taking type, id and
 * count as the first three arguments.
 */
package com.torlato.httprequest;

import com.torlato.model.RecomMoveInfo;

import java.util.List;

import org.json.JSONArray;

public class RecomListRequest extends BaseApiRequest {
	public RecomListRequest() {
		super("appapi/recom/lists");
	}

	@Override
	protected Object doInBackground(Object... args) {
		List<RecomMoveInfo> recomMoveInfos = null;
		// Fewer than three arguments skip the request and return null; each argument goes through
		// String.valueOf, so a null one is sent as null.
		if (args.length >= 3) {
			addQueryParam("type", String.valueOf(args[0]));
			addQueryParam("id", String.valueOf(args[1]));
			addQueryParam("count", String.valueOf(args[2]));
			JSONArray jsonArray = fetchDataArray();
			if (jsonArray != null) {
				try {
					recomMoveInfos = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), RecomMoveInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return recomMoveInfos;
	}
}
