/*
 * Parcelable bundle of the watched movie's title, id and person count, plus a share title,
 * description, web URL and image URL. writeToParcel and readFromParcel must keep exactly the same
 * field order, because a Parcel is read back by position. CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.torlato.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInputData implements Parcelable {
    public String movieTitle; //正在观看的视频标题
    public String movieId;
    public int personCount;

    public String shareTitle; //分享标题
    public String shareDescription; //分享的描述信息
    public String shareWebUrl;
    public String shareImgUrl;

    public ShareInputData() {

    }

    public ShareInputData(Parcel src) {
        readFromParcel(src);
    }

    /**
     * The order must match writeToParcel exactly: two strings, one int, then four strings.
     */
    private void readFromParcel(Parcel src) {
        movieTitle = src.readString();
        movieId = src.readString();
        personCount = src.readInt();

        shareTitle = src.readString();
        shareDescription = src.readString();
        shareWebUrl = src.readString();
        shareImgUrl = src.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(movieTitle);
        dest.writeString(movieId);
        // A new field must be written here and read in readFromParcel at the same position, or
        // every later field reads garbage.
        dest.writeInt(personCount);

        dest.writeString(shareTitle);
        dest.writeString(shareDescription);
        dest.writeString(shareWebUrl);
        dest.writeString(shareImgUrl);
    }

    /**
     * Android looks up this static field by its name, CREATOR, when rebuilding the object from a
     * Parcel.
     */
    public static Parcelable.Creator<ShareInputData> CREATOR = new Parcelable.Creator<ShareInputData>() {

        @Override
        public ShareInputData[] newArray(int size) {
            return new ShareInputData[size];
        }

        @Override
        public ShareInputData createFromParcel(Parcel source) {
            return new ShareInputData(source);
        }
    };
}
