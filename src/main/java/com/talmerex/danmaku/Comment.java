/*
 * Holds one user comment as plain public fields. DanmakuView styles a danmaku item from it and
 * keeps it as the item's info, so clicks can later update agreed and agreeCount in place.
 */
package com.talmerex.danmaku;

/**
 * Comment stand for user's comment on an object.
 */

public class Comment {
    public String alpha;
    public String bold;
    public String colorName;
    public String borderColorName;
    public String textSizeName;
    public String speed;
    public String id;
    public String userName;
    public String nickName;
    public String avatarUrl;
    public String content;
    public int type;
    public long timestamp;
    public int agreeCount;
    /**
     * Set on the first agree click, so the count and listener fire only once per comment.
     */
    public boolean agreed = false;
    public boolean visible = true;

    @Override
    public String toString() {
        return "mId: " + this.id + ", mNickName: " + this.nickName
                + ", mUserName: " + this.userName + ", mContent: "
                + this.content + ", mTimestamp: " + this.timestamp;
    }
}
