/*
 * Holds one friend's qid, name and image URL, either empty or read from JSON through BaseModel.
 */
package com.torlato.model;

import org.json.JSONObject;

public class FriendsInfo extends BaseModel {
    public String qid;
    public String name;
    public String imageUrl;

    public FriendsInfo() {
        super();
    }

    public FriendsInfo(JSONObject json) {
        super(json);
    }
}
