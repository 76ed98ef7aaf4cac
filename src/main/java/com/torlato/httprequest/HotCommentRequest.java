package com.torlato.httprequest;

import com.torlato.model.HotCommentBean;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Loads the hot comments (HotCommentActivity) as a list of HotCommentBean, or null on failure.
 */
public class HotCommentRequest extends BaseTorlatoRequest {

	public HotCommentRequest() {
		super("comment/hot");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONArray array = requestGetDataJsonArray();
		if (array == null || isCancelled()) {
			return null;
		}
		ArrayList<HotCommentBean> list = new ArrayList<HotCommentBean>();
		for (int i = 0; i < array.length(); i++) {
			list.add(new HotCommentBean(array.optJSONObject(i)));
		}
		return list;
	}
}
