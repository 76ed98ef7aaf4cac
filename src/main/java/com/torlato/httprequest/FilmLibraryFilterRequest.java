/*
 * Loads the film library's filter options: the data object carries a "sort" array of names, and
 * each name is also a key to an array of filter entries. The entries under each name become one
 * list of FilmFilterItem tagged with that name, and the lists are gathered in sort order. A
 * missing or empty sort array, or any exception while parsing, yields null.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.FilmFilterItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmLibraryFilterRequest extends BaseTorlatoRequest {

	public FilmLibraryFilterRequest() {
		super("movie/filters");
	}

	@Override
	protected Object doInBackground(Object... params) {
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		// cid is fixed at "1" for every call.
		appendGetParameter("cid", "1");
		JSONObject jsonObj = requestGetDataJsonObject2();
		Log.i("zsn", "JSONObject:" + jsonObj);
		if (jsonObj != null) {
			try {
				JSONArray nameArray = jsonObj.optJSONArray("sort");
				if (nameArray != null && nameArray.length() > 0) {
					ArrayList<ArrayList<FilmFilterItem>> listAll = new ArrayList<ArrayList<FilmFilterItem>>();
					for (int i = 0; i < nameArray.length(); i++) {
						// A non-string entry makes this cast throw, and the catch turns that into
						// a null result for the whole request.
						String sortName = (String) nameArray.opt(i);
						parseData(jsonObj, listAll, sortName);
					}
					return listAll;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	private void parseData(JSONObject jsonObject, ArrayList<ArrayList<FilmFilterItem>> listAll, String name) {
		// A name whose array is missing or empty adds no list, so listAll can be shorter than
		// sort; for example, with sort ["area","year"] and no "year" key, it holds one list.
		JSONArray jsonArray = jsonObject.optJSONArray(name);
		ArrayList<FilmFilterItem> list = parseJSONArray(name, jsonArray);
		if (list != null) {
			listAll.add(list);
		}
	}

	private ArrayList<FilmFilterItem> parseJSONArray(String name, JSONArray jsonArray) {
		if (jsonArray != null && jsonArray.length() > 0) {
			ArrayList<FilmFilterItem> list = new ArrayList<FilmFilterItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				FilmFilterItem item = new FilmFilterItem(jsonArray.optJSONObject(i));
				// Records which sort key the item came from.
				item.type = name;
				list.add(item);
			}
			return list;
		}
		return null;
	}

}
