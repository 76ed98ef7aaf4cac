/*
 * Carries the five strings of an update check and implements Parcelable so the object can travel
 * inside an Android Bundle or Intent. writeToParcel and the Parcel constructor must agree on field
 * order.
 */
package com.torlato.movie.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateModel implements Parcelable {

    /**
     * Shared Bundle key; sender and receiver must use this same constant.
     */
    public static final String KEY_BUNDLE_UPDATEMODEL = "key_bundle_updatemodel";

    /**
     * Android rebuilds instances through this field, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<UpdateModel> CREATOR = new Creator<UpdateModel>() {
        public UpdateModel createFromParcel(Parcel source) {
            return new UpdateModel(source);
        }

        public UpdateModel[] newArray(int size) {
            return new UpdateModel[size];
        }
    };
    private String update;

    private String force;

    private String curv;

    private String link;

    private String features;

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getCurv() {
        return curv;
    }

    public void setCurv(String curv) {
        this.curv = curv;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.update);
        dest.writeString(this.force);
        dest.writeString(this.curv);
        dest.writeString(this.link);
        dest.writeString(this.features);
    }

    public UpdateModel() {
    }

    /**
     * Reads in writeToParcel order; readString gives back null where null was written.
     */
    protected UpdateModel(Parcel in) {
        this.update = in.readString();
        this.force = in.readString();
        this.curv = in.readString();
        this.link = in.readString();
        this.features = in.readString();
    }

}
