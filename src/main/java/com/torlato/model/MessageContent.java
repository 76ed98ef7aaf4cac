/*
 * Parses one chat message from a JSON string into its type, text, sender details and timestamp.
 * The type is compared against TYPE_NORMAL 0 and TYPE_COMMAND 1.
 */
package com.torlato.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContent {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_COMMAND = 1;

    public String mQid;
    public String mSex;
    public String mBigImageUrl;
    public String mImageUrl;
    public String mNickName;
    public String mUserName;
    public String mContent;
    public int mType;
    public long mTimestamp;


    public MessageContent(String json) {
        Log.e("msg", json);
        // A malformed string is caught and leaves every field at its default. Example:
        // {"type":1,"msg":"hi"} gives mType 1 and mContent hi, empty strings for the other text
        // keys and mTimestamp 0.
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject != null) {
                mType = jsonObject.optInt("type");
                mContent = jsonObject.optString("msg");
                mQid = jsonObject.optString("qid");
                mSex = jsonObject.optString("sex");
                mBigImageUrl = jsonObject.optString("bigImageUrl");
                mImageUrl = jsonObject.optString("imageUrl");
                mNickName = jsonObject.optString("nickName");
                mUserName = jsonObject.optString("userName");
                mTimestamp = jsonObject.optLong("timestamp");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
