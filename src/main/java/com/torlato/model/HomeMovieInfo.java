/*
 * Holds one home-page movie entry built from JSON, and also builds a DetailInfo from the same
 * object. It passes between Android components as a Parcelable of six fields.
 */
package com.torlato.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HomeMovieInfo extends BaseModel implements Parcelable {
	@SerializedName("id")
	public String videoId;
	public String title;
	@SerializedName("banner")
	public String cover;
	public String score;
	public int cat;
	public String uri;
	public DetailInfo mDetailInfo;

	public HomeMovieInfo(JSONObject json) {
		super(json);
		mDetailInfo = new DetailInfo(json);
	}

	public HomeMovieInfo(Parcel p) {
		readFromParcel(p);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. mDetailInfo is not parceled, so
	 * it is null on an instance rebuilt here.
	 */
	private void readFromParcel(Parcel p) {
		videoId = p.readString();
		title = p.readString();
		cover = p.readString();
		score = p.readString();
		cat = p.readInt();
		uri = p.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeString(title);
		dest.writeString(cover);
		dest.writeString(score);
		dest.writeInt(cat);
		dest.writeString(uri);
	}

	/**
	 * Android's Parcelable contract looks up this static CREATOR field to rebuild single instances
	 * and arrays.
	 */
	public static Parcelable.Creator<HomeMovieInfo> CREATOR = new Parcelable.Creator<HomeMovieInfo>() {

		@Override
		public HomeMovieInfo createFromParcel(Parcel source) {
			return new HomeMovieInfo(source);
		}

		@Override
		public HomeMovieInfo[] newArray(int size) {
			return new HomeMovieInfo[size];
		}
	};
}
