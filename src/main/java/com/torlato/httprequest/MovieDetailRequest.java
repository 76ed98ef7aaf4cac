/*
 * Loads a movie's detail from movie/detail for the id in the first argument and wraps the data
 * object in a MovieDetailBean.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.model.MovieDetailBean;

import org.json.JSONObject;

/**
 * 电影详情
 */
public class MovieDetailRequest extends BaseApiRequest {
	
	public MovieDetailRequest() {
		super("movie/detail");
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		if (args == null || args.length == 0) {
			return null;
        }
        addQueryParam("id", args[0] + "");
        JSONObject jsonObject = fetchDataObject();
        Log.e("MovieDetailRequest","MovieDetailRequest jsonObject: "+jsonObject);
        MovieDetailBean movieDetailBean = null;
		// A task cancelled while the fetch ran returns null instead of building the bean.
		if (!isCancelled() && jsonObject != null) {
			movieDetailBean = new MovieDetailBean(jsonObject);
		}
		return movieDetailBean;
	}
}
