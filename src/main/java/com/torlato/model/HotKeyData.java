/*
 * Holds one hot search keyword and its trend string, which is compared against the UP and DOWN
 * constants.
 */
package com.torlato.model;

import org.json.JSONObject;

public class HotKeyData extends BaseModel {
    public static final String UP = "1";
    public static final String DOWN = "-1";
    /**
     * 等于UP代表这个词上升 等于DOWN代表这个词下降
     */
    public String trend;
    public String keyword;

    public HotKeyData(JSONObject json) {
        super(json);
    }
}
