/*
 * Parses a movie detail JSON object into public fields, a DetailInfo built from the same object,
 * and an optional list of comments. Comments come from the nested "comment" object: its "total"
 * fills commentTotal and its "list" array fills commentList. Each Comment is built together with
 * the top-level "time" value. A null JSON leaves every field at its default.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieDetailBean implements java.io.Serializable {

    public String title;
    public String id;
    public String cat;
    public boolean couple;
    public String score;
    public String cover;
    public String h_m_cover;
    public String v_m_cover;
    public String onlineNum;// 房间人数
    public String onlinestatus;
    public String pubdate;
    public String createline;
    public String updateline;
    public DetailInfo detailInfo;
    public int commentTotal;
    public ArrayList<Comment> commentList;

    public MovieDetailBean(JSONObject json) {
        if (json != null) {
            this.title = json.optString("title");
            this.id = json.optString("id");
            this.cat = json.optString("cat");
            this.couple = json.optBoolean("couple");
            this.score = json.optString("score");
            this.cover = json.optString("cover");
            this.h_m_cover = json.optString("h_m_cover");
            this.v_m_cover = json.optString("v_m_cover");
            // The JSON key is lowercase "onlinenum", unlike the field name.
            this.onlineNum = json.optString("onlinenum");
            this.onlinestatus = json.optString("onlinestatus");
            this.pubdate = json.optString("pubdate");
            this.createline = json.optString("createline");
            this.updateline = json.optString("updateline");

            // DetailInfo receives the whole top-level object, not a nested one.
            this.detailInfo = new DetailInfo(json);

            // optJSONObject gives null when "comment" is absent, and then commentTotal stays 0
            // and commentList stays null.
            JSONObject comment = json.optJSONObject("comment");
            commentTotal = comment != null ? comment.optInt("total") : 0;
            JSONArray listArray = comment != null ? comment.optJSONArray("list") : null;
            // Read once from the top level and passed to every Comment.
            long time = json.optLong("time");
            // An empty list array, like a missing one, leaves commentList null rather than empty,
            // so callers must null-check it before iterating.
            if (listArray != null && listArray.length() > 0) {
                commentList = new ArrayList<Comment>();
                for (int i = 0; i < listArray.length(); i++) {
                    // optJSONObject gives null for an element that is not an object; that Comment
                    // keeps all default fields but is still added.
                    commentList.add(new Comment(listArray.optJSONObject(i), time));
                }
            }
        }
    }

    /**
     * One comment entry whose fields map from differently named JSON keys, for example username to
     * name and gender to sex.
     */
    public static class Comment implements java.io.Serializable {
        public String uid;
        public String name;
        public Sex sex;

        public static enum Sex {
            M, F, unknown
        }

        public String headurl;
        public String time_desc;
        public int vote;

        public boolean isVote;
        public String content;
        public String uri;
        public String msgid;
        public int vip_type;
        /**
         * Seconds in an hour; DAY_TIME is therefore 3600 * 24 = 86400.
         */
        public static final long HOUR_TIME = 3600;
        public static final long DAY_TIME = HOUR_TIME * 24;

        public Comment() {

        }

        public Comment(JSONObject json, long mMovieTime) {
            if (json != null) {
                this.uid = json.optString("uid");
                this.name = json.optString("username");
                // optString gives an empty string for a missing gender, so valueOf throws and sex
                // becomes unknown. Only the exact, case-sensitive strings "M", "F" or "unknown"
                // map directly.
                String sex = json.optString("gender");
                try {
                    this.sex = Sex.valueOf(sex);
                } catch (Exception e) {
                    this.sex = Sex.unknown;
                }

                this.headurl = json.optString("headurl");
                this.time_desc = json.optString("time_desc");

                this.vote = json.optInt("vote");
                this.content = json.optString("content");
                this.uri = json.optString("uri");
                this.msgid = json.optString("msgid");
                // vip_type stays 0 when there is no vip object.
                JSONObject vipInfo = json.optJSONObject("vip");
                if (vipInfo != null) {
                    this.vip_type = vipInfo.optInt("viptype");
                }
            }
        }
    }

}
