/*
 * Fetches suggestion strings for a keyword from the data array of the signed reply, dropping empty
 * entries.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchAssociateRequest extends BaseApiRequest {

	/**
	 * Kept so that getKeyword can report which keyword this run used.
	 */
	private String keyword;

	public SearchAssociateRequest() {
		super("search/associate");
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<String> associates = null;
		if (params != null && params.length > 0) {
			keyword = (String) params[0];
			addQueryParam("kw", keyword);

			JSONArray array = fetchDataArray();
			if (array != null) {
				int len = array.length();
				associates = new ArrayList<String>(len);
				for (int i = 0; i < len; i++) {
					String associate = array.optString(i);
					if (!TextUtils.isEmpty(associate)) {
						associates.add(associate);
					}
				}
				// A cancelled task returns null even when the list was built.
				if (isCancelled()) {
					associates = null;
				}
			}
		}
		// The result is also null when no keyword is given or the reply has no data array.
		return associates;
	}

	public String getKeyword() {
		return keyword;
	}
}
