/*
 * Holds a movie's comment count, title and content, either empty or read from JSON through
 * BaseModel.
 */
package com.torlato.model;

import org.json.JSONObject;

public class MovieCommentInfo extends BaseModel {
    public int count;
    public String title;
    public String content;

    public MovieCommentInfo(JSONObject json) {
        super(json);
    }

    public MovieCommentInfo() {
        super();
    }
}
