/*
 * Fetches the signed big-film response and maps its data object to a BigMovieBean with fastjson,
 * returning null when data is missing or the mapping fails.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.BigMovieBean;

import org.json.JSONObject;

public class BigMovieRequest extends BaseApiRequest {

	public BigMovieRequest() {
		super("Appapi/Film/bigfilm");
	}


	@Override
	protected Object doInBackground(Object... params) {

		JSONObject jsonObject = fetchDataObject();
		if (null != jsonObject) {
			LogUtils.logInfo("BigMovieRequest", jsonObject.toString());
			try {
				return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), BigMovieBean.class);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		return null;
	}
}
