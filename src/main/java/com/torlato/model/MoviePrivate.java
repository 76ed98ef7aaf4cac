/*
 * Reads min and max count limits, a tips string, a price and a time value from JSON; null input
 * leaves them at 0, 0.0 or null.
 */
package com.torlato.model;

import org.json.JSONObject;

public class MoviePrivate {
    public int minCount;
    public int maxCount;
    public String personTips;
    public double price;
    public long curtime;

    public MoviePrivate(JSONObject json) {

        if (json != null) {
            minCount = json.optInt("minscale");
            maxCount = json.optInt("maxscale");
            personTips = json.optString("scalenote");
            // optDouble returns NaN, not 0, when price is missing or not numeric.
            price = json.optDouble("price");
            curtime = json.optLong("curtime");
        }

    }
}
