/*
 * Parses one JSON message string into public fields that callers read directly; keys it never
 * reads, such as nickname or speed, leave those fields null or 0.
 */
package com.talmerex.danmu;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageContent {
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_COMMAND = 1;

    public int mAgreeCount;
    public int mAgainstCount;
    public int mScrollType;
    public String mBackgroundColor;
    public String mNickName;
    public String mId;
    public String mContent;
    public String mUserName;
    public String mPhotoUrl;
    public String mLocation;
    public String mIsMine;
    public String mSpeed;
    public String mTextColor;
    public long mTimestamp;
    public String mSize;
 
    public MessageContent(String msg) {
    	Log.e("msg", msg);
        JSONObject msgObj = null;
        try {
        	msgObj = new JSONObject(msg);
            if (null != msgObj) {
                // A missing key gives "" from optString and 0 from optLong/optInt, so {"msg":"hi"}
                // yields mId "" and mAgreeCount 0.
                mContent = msgObj.optString("msg");
                mId = msgObj.optString("id");
                mPhotoUrl = msgObj.optString("avatar");
                mTimestamp = msgObj.optLong("time");
                mSize = msgObj.optString("size");
                mTextColor = msgObj.optString("color");
                mBackgroundColor = msgObj.optString("bg");
                mIsMine = msgObj.optString("isMine");
                mLocation = msgObj.optString("loc");
                mAgreeCount = msgObj.optInt("agree");
            }
        } catch (JSONException e) {
            // On malformed input the error is only printed, so every field keeps its default.
            e.printStackTrace();
        }
    }
}
