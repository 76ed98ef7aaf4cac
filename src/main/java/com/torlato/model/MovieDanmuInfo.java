/*
 * Holds one danmu message, built either from a JSON string or from a MessageContent, and then
 * sorted by type and given a colour. After construction, initDanmuInfo compares the sender qid
 * with the viewer's qid and with a second qid. That sets the own flag and the info type, and then
 * fixes mColor. Colour priority is star, then hao, then own, then a random pick from three other
 * colours, so mColor is only meaningful after initDanmuInfo has run.
 */
package com.torlato.model;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDanmuInfo {

    //    msg消息内容
    public String mContent;
    //    qid用户id
    public String mQid;
    //    男生還是女生
    public String mSex;
    /**
     * Set only through initDanmuInfo, when the sender qid matches the current viewer's qid;
     * defaults to false.
     */
    private boolean mIsOwn;
    //判断信息的类型（明星还是特好）
    public int mInfoType = INFO_TYPE_OTHER;
    public String mPhotoUrl;
    public String mNickName;
    public long mTimestamp;
    public String mUserName;
    /**
     * ARGB int from Color.parseColor; stays 0 until initDanmuInfo calls createTextColor.
     */
    public int mColor;

    private static final String HAO_COLOR = "#efc266";
    private static final String STAR_COLOR = "#ffbe31";
    private static final String OWN_COLOR = "#ffffff";
    private static final String[] OTHERS_COLOR = new String[]{"#d0d0cf", "#a1ec2c", "#21bbed"};

    //判断信息类型的常量
    private static final int INFO_TYPE_OTHER = 1;
    private static final int INFO_TYPE_HAO = 2;
    private static final int INFO_TYPE_STAR = 3;


    public MovieDanmuInfo() {
    }

    /**
     * A parse error is caught and printed, leaving every field at its default (null strings, 0
     * timestamp). The photo falls back from androidUrl to imageUrl when the first is missing or
     * empty, because optString gives an empty string, not null, for an absent key.
     */
    public MovieDanmuInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (null != jsonObject) {
                mContent = jsonObject.optString("msg");
                mQid = jsonObject.optString("qid");
                mSex = jsonObject.optString("sex");
                mPhotoUrl = jsonObject.optString("androidUrl");
                if (TextUtils.isEmpty(mPhotoUrl)) {
                    mPhotoUrl = jsonObject.optString("imageUrl");
                }
                mNickName = jsonObject.optString("nickName");
                mUserName = jsonObject.optString("userName");
                mTimestamp = jsonObject.optLong("timestamp");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo uses the same fallback: mBigImageUrl, or mImageUrl when that is empty. A null
     * messageContent throws NullPointerException on the first line.
     */
    public MovieDanmuInfo(MessageContent messageContent) {
        mContent = messageContent.mContent;
        mQid = messageContent.mQid;
        mSex = messageContent.mSex;
        mPhotoUrl = messageContent.mBigImageUrl;
        if (
                TextUtils.isEmpty(mPhotoUrl)) {//bigImageUrl为空的情况
            mPhotoUrl = messageContent.mImageUrl;
        }
        mNickName = messageContent.mNickName;
        mUserName = messageContent.mUserName;
        mTimestamp = messageContent.mTimestamp;
    }

    /**
     * False whenever this message has no qid, so an empty sender never matches, not even an empty
     * argument.
     */
    private boolean checkQid(String qid) {
        return !TextUtils.isEmpty(mQid) && mQid.equals(qid);
    }

    /**
     * The two checks are independent, so a message can be both own and star or hao. For example,
     * mQid "42" with currentQid "42", infoShell "42" and infoType 3 gives own and star, and the
     * star colour wins because createTextColor tests star first. An infoType other than 2 or 3 is
     * stored but leaves the colour to the own or random branch.
     */
    public void initDanmuInfo(String currentQid, String infoShell, int infoType) {
        if (checkQid(currentQid)) {
            setOwn(true);
        }
        if (checkQid(infoShell)) {
            mInfoType = infoType;
        }

        createTextColor();
    }

    private void createTextColor() {
        mColor = Color.parseColor(isStar() ? STAR_COLOR : (isHao() ? HAO_COLOR : (isOwn() ? OWN_COLOR : getRandomColor())));
    }

    /**
     * Picks uniformly among the three OTHERS_COLOR entries with a new Random on each call, so
     * calling initDanmuInfo again may give the same message a different colour.
     */
    private String getRandomColor() {
        int j = new Random().nextInt(OTHERS_COLOR.length);
        if (j < 0 || j >= OTHERS_COLOR.length) {
            j = 0;
        }

        return OTHERS_COLOR[j];
    }

    public boolean isHao() {
        return INFO_TYPE_HAO == mInfoType;
    }

    public boolean isStar() {
        return INFO_TYPE_STAR == mInfoType;
    }

    public boolean isOwn() {
        return mIsOwn;
    }

    private void setOwn(boolean isOwn) {
        mIsOwn = isOwn;
    }

    @Override
    public String toString() {
        return "mQid: " + mQid + ", mNickName: " + mNickName + ", mUserName: " + mUserName + ", mContent: " + mContent + ", mTimestamp: " + mTimestamp;
    }
}
