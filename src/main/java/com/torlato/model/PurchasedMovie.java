/*
 * One purchased-ticket entry with ticket, payment and share data; the state code drives the three
 * status checks below.
 */
package com.torlato.model;

import org.json.JSONObject;

public class PurchasedMovie extends BaseModel {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_PRIVATE = 2;
    public static final int TYPE_STAR = 3;

    public String cover;
    public String title;
    public String id;
    public String price;
    public String expiretime;
    public int state;//付费状态
    public String score;
    public String ticketId;
    public boolean status;
    public int ticketType;
    public int payType;
    public boolean isToExpire;
    public ShareInfo shareInfo;
    public String uri;
    public String tips;
    /**
     * Mapped from the JSON "button" key rather than from the field name, like image and url in
     * ShareInfo.
     */
    @SerializedName("button")
    public String buttonText;

    public PurchasedMovie(JSONObject json) {
        super(json);
    }

    /**
     * State 0 counts as offline.
     */
    public boolean isOfflined() {
        return state == 0;
    }

    /**
     * States 4 and 5 count as star-expired.
     */
    public boolean isStarExpired() {
        return state == 4 || state == 5;
    }

    /**
     * True for state 3 and for states 4 and 5. For example, state 4 makes both isStarExpired and
     * isExpired true, while state 0 is offline but not expired.
     */
    public boolean isExpired() {
        return state == 3 || isStarExpired();
    }

    public static class ShareInfo extends BaseModel {
        public String title;
        public String content;
        @SerializedName("image")
        public String imageUrl;
        @SerializedName("url")
        public String shareUrl;

        public ShareInfo(JSONObject json) {
            super(json);
        }
    }


}
