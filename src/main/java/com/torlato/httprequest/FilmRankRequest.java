/*
 * Fetches the film ranking data and wraps it in a FilmRankBean, returning null if there is no data
 * or the task has been cancelled by then.
 */
package com.torlato.httprequest;

import com.torlato.model.FilmRankBean;

import org.json.JSONObject;

public class FilmRankRequest extends BaseTorlatoRequest {

	public FilmRankRequest() {
		super("movie/ranklist");
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject jsonObject = requestGetDataJsonObject();
		if (jsonObject != null && !isCancelled()) {
			return new FilmRankBean(jsonObject);
		}
		return null;
	}

}
