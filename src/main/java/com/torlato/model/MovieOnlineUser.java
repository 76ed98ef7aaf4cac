/*
 * Holds one online viewer's profile strings and a star flag, filled from JSON or set to empty
 * strings by the no-arg constructor.
 */
package com.torlato.model;

import org.json.JSONObject;

public class MovieOnlineUser {
    public String qid;
    public String name;
    public String imageUrl;
    public String sex;
    public String sign;
    public String area;
    public String astro;
    public String age;
    public boolean isStar = false;

    /**
     * Every string starts empty rather than null, so callers can use them without null checks.
     */
    public MovieOnlineUser() {
        qid = "";
        name = "";
        imageUrl = "";
        sex = "";
        sign = "";
        area = "";
        astro = "";
        age = "";
    }

    /**
     * A null JSON leaves every string null, unlike the no-arg constructor. imageUrl comes from the
     * bigImageUrl key, and isStar is not read from JSON.
     */
    public MovieOnlineUser(JSONObject json) {
        if (json != null) {
            qid = json.optString("qid");
            name = json.optString("name");
            sign = json.optString("sign");
            imageUrl = json.optString("bigImageUrl");
            area = json.optString("area");
            sex = json.optString("sex");
            astro = json.optString("astro");
            age = json.optString("age");
        }
    }
}
