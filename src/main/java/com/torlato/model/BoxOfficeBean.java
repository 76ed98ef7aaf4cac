/*
 * Parses a box office response. Titles come from "tags" through BaseModel, and the "data" rows are
 * built here, with the type deciding which keys fill the generic data1 to data4 slots.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxOfficeBean extends BaseModel {
	
	public static final int TYPE_REAL = 1;
	public static final int TYPE_NET = 2;

	/**
	 * Not static, so each Data needs an enclosing BoxOfficeBean; rows are only made inside its
	 * constructor.
	 */
	public class Data {
		
		public Data(int type, JSONObject o) {
			super();
			if (null != o) {
				this.name = o.optString("name");
				this.movieday = o.optString("movieday");
				
		    	// For TYPE_REAL all four slots are read; for TYPE_NET data4 stays null; any other
		    	// type fills only name and movieday.
		    	switch (type) {
		    	case TYPE_REAL:
					this.data1 = o.optString("todayacc");
					this.data2 = o.optString("totalacc");
					this.data3 = o.optString("percent");
					this.data4 = o.optString("playtime");
		    		break;
		    	case TYPE_NET:
					this.data1 = o.optString("dayplaycount");
					this.data2 = o.optString("totalplaycount");
					this.data3 = o.optString("playrate");
		    		break;
				}
			}
		}
		
		public String name;
		public String movieday;
		public String data1;
		public String data2;
		public String data3;
		public String data4;
	}

	public static class Title extends BaseModel {
		public Title(JSONObject obj) {
			super(obj);
		}

		public String title;
		public String subtitle;
	}

	public String total;
	public long currtime;

	@SerializedName("tags")
	public ArrayList<Title> titleList;

	public ArrayList<Data> dataList;

	public BoxOfficeBean(int type, JSONObject obj) {
		super(obj);
		
		if (null != obj) {
			JSONArray array = obj.optJSONArray("data");
			// dataList stays null when "data" is missing or empty.
			if (array != null && array.length() > 0) {
				dataList = new ArrayList<BoxOfficeBean.Data>();
				for (int i = 0; i < array.length(); i++) {
					dataList.add(new Data(type, array.optJSONObject(i)));
				}
			}
		}
	}

}
