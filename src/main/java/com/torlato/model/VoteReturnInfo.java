/*
 * Holds a vote count; the JSON object goes to BaseModel's constructor.
 */
package com.torlato.model;

import org.json.JSONObject;

public class VoteReturnInfo extends BaseModel {
    // 投票数
    public int count;

    public VoteReturnInfo(JSONObject jsonObject) {
        super(jsonObject);
    }
}
