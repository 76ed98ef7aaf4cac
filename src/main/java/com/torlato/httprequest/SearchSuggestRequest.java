/*
 * Asks for search suggestions for a keyword and returns the non-empty strings from the answer
 * array, or null when there is no keyword, no array, or the task was cancelled.
 */
package com.torlato.httprequest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchSuggestRequest extends BaseTorlatoRequest {

	/**
	 * Keyword of this request, kept so getKey lets a caller match a result to the text it asked
	 * for.
	 */
	private String mKey;
	
	public SearchSuggestRequest() {
		super("search/associate");
	}

	@Override
	protected Object doInBackground(Object... params) {
		  if (params != null && params.length > 0) {
	            mKey = (String) params[0];
	            appendGetParameter("kw", mKey);
	            JSONArray dataArray = requestGetDataJsonArray2();
	            if(dataArray==null)
	            {
	            	return null;
	            }
	            int size = dataArray.length();
	            List<String> searchResultList = new ArrayList<String>(size);
	            for (int i = 0; i < size; ++i) {
	                String data = dataArray.optString(i);

	                // Blank or missing entries are dropped, so the list can be shorter than the
	                // array.
	                if (!TextUtils.isEmpty(data)) {
	                    searchResultList.add(data);
	                }
	            }

	            if (isCancelled()) {
	                return null;
	            }
	            return searchResultList;
	        }

        return null;
	}
	public String getKey() {
        return mKey;
    }
}
