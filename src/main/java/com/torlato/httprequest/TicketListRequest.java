/*
 * Loads one page of purchased movies, taking page and count as the first two arguments. It builds
 * a PurchasedMovieList from the data object of the verified reply.
 */
package com.torlato.httprequest;

import com.torlato.manager.UserManager;
import com.torlato.model.PurchasedMovieList;

import org.json.JSONObject;

/**
 * 已购电影列表
 */
public class TicketListRequest extends BaseApiRequest {
    public TicketListRequest() {
        super("user/ticketlist");
    }

    @Override
    protected Object doInBackground(Object... objects) {
        PurchasedMovieList purchasedMovieList = null;
        // Fewer than two arguments, an unverified reply or a missing data object all give null.
        if (objects.length >= 2) {
            addQueryParam("xkuc", UserManager.getInstance().getToken());
            // String.valueOf accepts any type, so page and count may be numbers or strings.
            addQueryParam("page", String.valueOf(objects[0]));
            addQueryParam("count", String.valueOf(objects[1]));

            JSONObject jsonObject = parseSignedJson(fetchResponseBody());
            if (null != jsonObject) {
                JSONObject movieList = jsonObject.optJSONObject("data");
                if (null != movieList) {
                    purchasedMovieList = new PurchasedMovieList(movieList);
                }
            }
        }
        return purchasedMovieList;
    }
}
