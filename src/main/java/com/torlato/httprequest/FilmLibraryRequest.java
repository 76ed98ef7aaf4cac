/*
 * Fetches one page of the film library, taking a CinemaRequestParams as the first argument and
 * sending its page, count, category and every extra map entry as GET parameters along with the
 * login cookie. The data object becomes a FilmLibraryInfos, and a call with no arguments or no
 * data gives null.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.FilmLibraryInfos;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class FilmLibraryRequest extends BaseTorlatoRequest {
	/**
	 * getRequestParams creates this field lazily, but doInBackground reads its argument rather
	 * than this field, so the caller must pass the object back when executing.
	 */
	private CinemaRequestParams params;
	
	public FilmLibraryRequest() {
		super("movie/list");
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (params != null && params.length > 0) {
			CinemaRequestParams reqParams = (CinemaRequestParams) params[0];
			appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
			appendGetParameter("page", reqParams.pageno);
			appendGetParameter("count", String.valueOf(reqParams.count));
			appendGetParameter("cat", reqParams.cat);
			// Extra filters follow the fixed parameters, and because HashMap iteration order is
			// unspecified, their order in the query can vary.
			if (reqParams.paramsMap != null && reqParams.paramsMap.size() > 0) {
				Iterator<String> iter = reqParams.paramsMap.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					appendGetParameter(key, reqParams.paramsMap.get(key));
				}
			}
			JSONObject jsonObj = requestGetDataJsonObject2();
			if (jsonObj != null) {
				FilmLibraryInfos infos = new FilmLibraryInfos(jsonObj);
				return infos;
			}
		}
		return null;
	}

	public CinemaRequestParams getRequestParams() {
		if (params == null) {
			params = new CinemaRequestParams();
		}
		return params;
	}

	public static class CinemaRequestParams {
		public String pageno;
		public int count;
		public String cat;
		public HashMap<String, String> paramsMap;

		/**
		 * The defaults are page "1", a count of 30 and category "1".
		 */
		public CinemaRequestParams() {
			pageno = "1";
			count = 30;
			cat = "1";
			paramsMap = new HashMap<String, String>();
		}
	}

}
