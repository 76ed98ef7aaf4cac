/*
 * Fetches the filter options for cid 1 and turns them into a list of filter groups, one for each
 * key named in the reply's sort array, in that order. Each group holds FilmFilterItem objects
 * tagged with their key as type.
 */
package com.torlato.httprequest;

import android.util.Log;

import com.torlato.manager.UserManager;
import com.torlato.model.FilmFilterItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilmFiltersRequest extends BaseApiRequest {

    public FilmFiltersRequest() {
        super("movie/filters");
    }

    @Override
    protected Object doInBackground(Object... params) {
        addQueryParam("xkuc", UserManager.getInstance().getToken());
        addQueryParam("cid", "1");
        JSONObject jo = fetchDataObject();
        Log.i("qt","JSONObject:"+jo);

        if (jo != null) {
            try {
                JSONArray order = jo.optJSONArray("sort");
                // An absent or empty sort array returns null rather than an empty list.
                if (order != null && order.length() > 0) {
                    ArrayList<ArrayList<FilmFilterItem>> result = new ArrayList<ArrayList<FilmFilterItem>>();
                    for (int i = 0; i < order.length(); i++) {
                        // A sort entry that is not a string throws ClassCastException, which is
                        // caught below, so the whole result becomes null.
                        addFilterGroup(jo, result, (String) order.opt(i));
                    }
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void addFilterGroup(JSONObject jo,
                                ArrayList<ArrayList<FilmFilterItem>> result, String key) {

        JSONArray array = jo.optJSONArray(key);
        ArrayList<FilmFilterItem> group = parseFilters(key, array);
        // Keys whose array is missing or empty are skipped, so there may be fewer groups than sort
        // entries. For example, sort ["year","area"] with no area array gives one group.
        if (group != null)
            result.add(group);
    }

    private ArrayList<FilmFilterItem> parseFilters(String type,
                                                   JSONArray array) {
        ArrayList<FilmFilterItem> items = null;
        if (array != null && array.length() > 0) {
            items = new ArrayList<FilmFilterItem>();
            for (int i = 0; i < array.length(); i++) {
                FilmFilterItem item = new FilmFilterItem(
                        array.optJSONObject(i));
                // Each item records which sort key its group came from, so callers can tell groups
                // apart without their position.
                item.type = type;
                items.add(item);
            }
        }
        return items;
    }
}
