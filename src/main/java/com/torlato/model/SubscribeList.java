/*
 * List of subscriptions whose MySubscribeListModel entries come from the JSON "list" key, with
 * parsing left to BaseModelList.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubscribeList extends BaseModelList {
    @SerializedName("list")
    public ArrayList<MySubscribeListModel> msubscribeList;


    public SubscribeList(JSONObject json) {
        super(json);
    }
}
