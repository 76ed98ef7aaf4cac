/*
 * Page of purchased movies taken from the "list" key, with paging numbers and an error code.
 */
package com.torlato.model;

import java.util.ArrayList;

import org.json.JSONObject;

public class PurchasedMovieList extends BaseModel {

    public int errno;
    public int maxPage;
    public int curPage;
    public long current;
    @SerializedName("list")
    public ArrayList<PurchasedMovie> mList;

    public PurchasedMovieList(JSONObject json) {
        super(json);
    }


    /**
     * Only errno 0 counts as success; any other code, negative ones included, is a failure.
     */
    public boolean isRequestSuccess() {
        return errno == 0;
    }
}
