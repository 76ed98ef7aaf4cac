/*
 * Paged comment list with current and max page numbers, plus comments under the JSON "list" key,
 * each a PopComment. Both classes pass their JSON to BaseModel.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class PopCommentList extends BaseModel {

    public int currpage;
    public int maxpage;
    @SerializedName("list")
    public ArrayList<PopComment> commentList;

    public PopCommentList(JSONObject json) {
        super(json);
    }

    public static class PopComment extends BaseModel {

        public String uid;
        public String nickname;
        public String headurl;
        public String msg;
        /**
         * An int here, unlike the string gender fields in the other models.
         */
        public int gender;

        public PopComment(JSONObject json) {
            super(json);
        }
    }
}
