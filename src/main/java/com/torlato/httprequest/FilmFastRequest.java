/*
 * Requests the Appapi/Film/filmfast list without arguments and returns it as NewFilmFastModel
 * items parsed by fastjson.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.NewFilmFastModel;

import java.util.List;

import org.json.JSONArray;

/**
 * 最新上架
 */
public class FilmFastRequest extends BaseApiRequest {
	
	public FilmFastRequest() {
		super("Appapi/Film/filmfast");
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		List<NewFilmFastModel> filmFast = null;
		JSONArray jsonArray = fetchDataArray();
		if (jsonArray != null) {
			LogUtils.logInfo("FilmFastRequest", jsonArray.toString());
			try {
				// The org.json array is turned back into text so fastjson can bind it; any parse
				// error leaves the result null.
				filmFast = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), NewFilmFastModel.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filmFast;
	}

}
