/*
 * Holds provinces, read from "provinces" through BaseModel, and per-province city lists built here
 * from the nested "cities" arrays.
 */
package com.torlato.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityBean extends BaseModel implements Serializable {

	public static class CityData extends BaseModel implements Serializable {
	    private static final long serialVersionUID = 567241353549154794L;
        /**
         * Static final, so CopyValue skips these constants.
         */
        public static final String DATA = "data";
        public static final String PROVINCE = "province";
        /**
         * 城市ID
         */
        public String id;
        /**
         * 城市名称
         */
        public String name;
        public CityData(JSONObject obj) {
			super(obj);
		}
    }

    private static final long serialVersionUID = -2641158743647422861L;

	@SerializedName("provinces")
	public ArrayList<CityData> provinceList;
   
    public ArrayList<ArrayList<CityData>> cityList;

	public CityBean(JSONObject obj) {
		super(obj);
		JSONArray array = obj.optJSONArray("cities");
		if (array != null && array.length() > 0) {
			cityList = new ArrayList<ArrayList<CityData>>();
			for (int i = 0; i < array.length(); i++) {
				JSONArray array2 = array.optJSONArray(i);
				// Null or empty inner arrays are skipped, so positions in cityList can differ from
				// "cities": for [[a],[],[b]] cityList holds two lists and [b] is at index 1, not
				// 2.
				if (array2 == null || array2.length() <= 0)
					continue;
				ArrayList<CityData> cityList2 = new ArrayList<CityData>();
				for (int j = 0; j < array2.length(); j++) {
					cityList2.add(new CityData(array2.optJSONObject(j)));
				}
				cityList.add(cityList2);
			}
		}
	}

}
