/*
 * Holds one danmu entry for display, built empty, copied from a MessageContent, or parsed from the
 * same JSON keys plus "speed". The flags mIsLive and mIsAgree start as true and false, and no
 * constructor changes them.
 */
package com.talmerex.danmu;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDanmuInfo {
	public int mScrollType;
	public  String mSpeed;
	public	int mAgreeCount;
	public	int mAgainstCount;
	public String mNickName;
	public  String mIsMine;
	public String mId;
	public String mTextColor;
	public String mBackgroundColor;
	public String mSize;
	public String mLocation;
	public long mTimestamp;
	public String mContent;
	public String mUserName;
	public String mPhotoUrl;
	public boolean mIsLive = true;
	public boolean mIsAgree = false;
	public MovieDanmuInfo(){
		
	}
	
	/**
	 * Copies most fields, but mNickName, mUserName and mAgainstCount are not carried over and stay
	 * null or 0. mSpeed and mScrollType come across only as the caller set them, since
	 * MessageContent's parser does not fill them.
	 */
	public MovieDanmuInfo(MessageContent msg){
		mId = msg.mId;
		mContent = msg.mContent;
		mPhotoUrl =  msg.mPhotoUrl;
		mTimestamp = msg.mTimestamp;
		mSize = msg.mSize;
		mTextColor = msg.mTextColor;
		mBackgroundColor = msg.mBackgroundColor;
		mIsMine = msg.mIsMine;
		mLocation = msg.mLocation;
		mSpeed = msg.mSpeed;
		mScrollType = msg.mScrollType;
		mAgreeCount = msg.mAgreeCount;
		
	}

	public MovieDanmuInfo(String msg) {
        JSONObject msgObj = null;
        try {
        	msgObj = new JSONObject(msg);
            if (null != msgObj) {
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
                // Unlike MessageContent's parser, this one also reads "speed".
                mSpeed = msgObj.optString("speed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public String toString() {
		// Includes only identity, text and time fields, so unset names print as "null".
		return "mId: "+mId+", mNickName: "+mNickName + ", mUserName: "+mUserName+", mContent: "+mContent+", mTimestamp: "+mTimestamp;
	}

}
