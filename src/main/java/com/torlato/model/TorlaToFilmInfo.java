/*
 * Film entry whose fields carry their JSON key names in @SerializedName and whose JSON object goes
 * to BaseModel's constructor; equality and hashing go by the video id alone.
 */
package com.torlato.model;

import org.json.JSONObject;

/** 电影信息 */
public class TorlaToFilmInfo extends BaseModel {

    @SerializedName("id")
    public String mVideoId;

    @SerializedName("title")
    public String mFilmName;

    @SerializedName("cid")
    public String mCid;

    @SerializedName("score")
    public String mScore;

    @SerializedName("cover")
    public String mImageUrl;

    @SerializedName("prop")
    public int vType;

    @SerializedName("uri")
    public String mUri;

    public TorlaToFilmInfo(JSONObject json) {
        super(json);
    }

    /**
     * Left empty, so calls made here by BaseModel have no effect for this class.
     */
    @Override
    protected void UnKnownType(Class<?> type, Object defualtvalue, Object optvalue) {

    }

    @Override
    public boolean equals(Object another) {
        if (another == null)
            return false;
        if (another == this)
            return true;
        if (!(another instanceof TorlaToFilmInfo))
            return false;
        TorlaToFilmInfo info = (TorlaToFilmInfo)another;
        // Title, score and every other field are ignored, so two entries with the same id count as
        // one film in lists and sets.
        return mVideoId.equals(info.mVideoId);
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Like equals, the hash uses only the video id.
        result = 31 * result + mVideoId.hashCode();
        return result;
    }
}
