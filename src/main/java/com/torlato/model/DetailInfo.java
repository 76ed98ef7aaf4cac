/*
 * Holds a title's detail data, built from a JSON object through BaseModel. The constructor reads
 * duration directly and turns it into display text with TimeUtils.formatDuration.
 */
package com.torlato.model;

import com.torlato.utils.LogUtils;
import com.torlato.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DetailInfo extends BaseModel {
	public String description;
	public String year;
	public String area;
	public String playcount;
	@SerializedName("artist")
	public ArrayList<Actor> actorList;
	@SerializedName("recomm")
	public ArrayList<SuggestVideo> suggestList;
	public String movietype;
	public String dir;
	public String act;
	public int duration = 0;
	public String durationText;

	public DetailInfo(JSONObject json) {
		super(json);
		try {
			// optInt gives 0 when the key is missing or not numeric, and it coerces numeric
			// strings such as "90" to 90. So durationText is always formatted from some int.
			this.duration = json.optInt("duration");
		} catch (Exception e) {
			LogUtils.logInfo("DetailInfo", "duration类型错误 ");
		}
		durationText = TimeUtils.formatDuration(duration);
	}

	public static class Actor extends BaseModel {
		public String name;
		public String image;

		public Actor(JSONObject json) {
			super(json);
		}
	}

	public static class SuggestVideo extends BaseModel {
		public String title;
		public String uri;
		public String cover;

		public SuggestVideo(JSONObject json) {
			super(json);
		}
	}
}
