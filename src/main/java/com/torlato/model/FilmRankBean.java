/*
 * Parses ranking tabs from JSON. The tags array gives the tab titles, and the lists array gives
 * one HotKeyData list per tab, matched to the titles by index.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FilmRankBean extends BaseModel {
    public ArrayList<String> titleList;
    public ArrayList<ArrayList<HotKeyData>> dataList;

    public FilmRankBean(JSONObject json) {
        super(json);
        if (json != null) {
            JSONArray array = json.optJSONArray("tags");
            // A missing or empty tags array leaves titleList null rather than empty. The same
            // holds for lists and dataList.
            if (array != null && array.length() > 0) {
                titleList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    titleList.add(array.optString(i));
                }
            }
            JSONArray jsonArray = json.optJSONArray("lists");
            if (jsonArray != null && jsonArray.length() > 0) {
                dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray childArray = jsonArray.optJSONArray(i);
                    // An empty inner array gives an empty list, so dataList stays in line with
                    // titleList; a non-array inner entry is skipped.
                    if (childArray != null) {
                        ArrayList<HotKeyData> childItems = new ArrayList<>();
                        for (int j = 0; j < childArray.length(); j++) {
                            // Example: lists [[{...},{...}],[]] gives two inner lists, of sizes 2
                            // and 0. An element that is not an object reaches HotKeyData as null.
                            childItems.add(new HotKeyData(childArray.optJSONObject(j)));
                        }
                        dataList.add(childItems);
                    }
                }
            }

        }
    }
}
