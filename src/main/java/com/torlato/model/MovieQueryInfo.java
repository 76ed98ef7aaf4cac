/*
 * Result model for a movie query that holds share fields and an order time. It passes the JSON
 * straight to BaseModel and does no parsing of its own.
 */
package com.torlato.model;

import java.io.Serializable;

import org.json.JSONObject;

public class MovieQueryInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1315046564165901138L;
    /**
     * Result codes that callers can compare with a response status: 0 for success, 1 for failure,
     * and specific codes for a parameter error, an expired cookie and the phone play limit.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int PARAM_ERROR = 1002;
    public static final int COOKIE_EXPIRE = 1001;
    public static final int PHONE_PLAY_MAX = 1011;

    public String id;
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImage;
    public long ordertime;

    public MovieQueryInfo(JSONObject json) {
        super(json);

    }

}
