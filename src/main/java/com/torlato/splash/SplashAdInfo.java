/*
 * One splash ad entry, which travels as a Parcelable and is stored by Java serialization inside
 * SplashAdList; readFromParcel and writeToParcel share one field order.
 */
package com.torlato.splash;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SplashAdInfo implements Parcelable, Serializable {

	/**
	 * Changing this makes previously stored ad lists fail to deserialize, so the store falls back
	 * to an empty list.
	 */
	private static final long serialVersionUID = 421972L;
	public String fingerPrint;
	public long startTimeStamp;
	public long endTimeStamp;
	public String coverUrl;
	public String skipAdUri;
	public String fileName;
	public String showDate;
	public double showDuration;
	public String pvLink;
	public String linkMainTitile;
	public String linkSubTitile;

	public SplashAdInfo() {
	}

	/**
	 * Used by AdInfoCreator to rebuild an entry from a parcel.
	 */
	SplashAdInfo(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	private void readFromParcel(Parcel in) {
		fingerPrint = in.readString();
		startTimeStamp = in.readLong();
		endTimeStamp = in.readLong();
		coverUrl = in.readString();
		fileName = in.readString();
		skipAdUri = in.readString();
		showDuration = in.readDouble();
		pvLink = in.readString();
		showDate = in.readString();
		linkMainTitile = in.readString();
		linkSubTitile = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any new field must be written here and read in readFromParcel at the same position, or
		// later fields are read shifted.
		dest.writeString(fingerPrint);
		dest.writeLong(startTimeStamp);
		dest.writeLong(endTimeStamp);
		dest.writeString(coverUrl);
		dest.writeString(fileName);
		dest.writeString(skipAdUri);
		dest.writeDouble(showDuration);
		dest.writeString(pvLink);
		dest.writeString(showDate);
		dest.writeString(linkMainTitile);
		dest.writeString(linkSubTitile);
	}

	/**
	 * Android looks up this static CREATOR field to unparcel entries.
	 */
	public static final Parcelable.Creator<SplashAdInfo> CREATOR = new AdInfoCreator();

	/**
	 * Raw Creator type; the typed methods still override it because their return types are
	 * covariant.
	 */
	static final class AdInfoCreator implements Parcelable.Creator {

		@Override
		public SplashAdInfo createFromParcel(Parcel in) {
			return createAdInfo(in);
		}

		public SplashAdInfo createAdInfo(Parcel in) {
			return new SplashAdInfo(in);
		}

		@Override
		public SplashAdInfo[] newArray(int size) {
			return createAdInfoArray(size);
		}

		public SplashAdInfo[] createAdInfoArray(int size) {
			return new SplashAdInfo[size];
		}
	}
}
