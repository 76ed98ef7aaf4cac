package com.torlato.httprequest;

import com.logger.util.Logger;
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
			Logger.log(jsonObject.toString());
			try {
				return com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString(), BigMovieBean.class);
			} catch (Exception e) {
                e.printStackTrace();
			}
		}
		return null;
	}
}
