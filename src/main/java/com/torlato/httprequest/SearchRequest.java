/*
 * Searches search/list by keyword with paging and returns a SearchResultInfos, which carries
 * curPage, total, maxPage and a list of SearchResultInfo entries.
 */
package com.torlato.httprequest;

import com.torlato.model.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchRequest extends BaseApiRequest {
	public SearchRequest() {
		super("search/list");
	}

	@Override
	protected Object doInBackground(Object... args) {
		Integer count = 0;
		Integer page = 0;
		SearchResultInfos result = null;
		// Arguments are a keyword String, a page Integer and a count Integer, in that order; fewer
		// than three return null without a request, and other types throw ClassCastException.
		if (args.length >= 3) {
			String key = (String) args[0];
			page = (Integer) args[1];
			count = (Integer) args[2];
			addQueryParam("kw", key);
			addQueryParam("page", String.valueOf(page));
			addQueryParam("count", String.valueOf(count));
			JSONObject jsonObject = fetchDataObject();
			if (jsonObject == null) {
				return null;
			}
			result = new SearchResultInfos(jsonObject);
			// A task cancelled during the fetch drops the built result and returns null.
			if (!isCancelled()) {

			} else {
				result = null;
			}
		}
		return result;
	}

	public static class SearchResultInfo extends BaseModel {
		public SearchResultInfo(JSONObject jsonObject) {
			super(jsonObject);
		}
		public String id;
		public String duration;
		public String cover;
		public String area;
		public String  types;
		public String prop;
		public String title;
		public String score;
		public String  uri;
		public String  act;
	}

	public static class SearchResultInfos extends BaseModel {
		public SearchResultInfos(JSONObject jsonObject) {
			super(jsonObject);
		}
		/**
		 * 当前页
		 */
		public int curPage;
		/**
		 * 总条数
		 */
		public int total;
		/**
		 * 总页数
		 */
		public int maxPage;
		public ArrayList<SearchResultInfo> list;
	}
}
