/*
 * Fetches one page of the user's purchased tickets and returns the response's data object wrapped
 * in a PurchasedMovieList, or null when either the response or its data object is missing.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.model.PurchasedMovieList;

import org.json.JSONObject;

public class PurchasedPageRequest extends BaseTorlatoRequest{

	public PurchasedPageRequest() {
		super("user/ticketlist");
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The page number and page size come from the first two params, converted with
		// String.valueOf.
		if (params.length < 2)
		{
			return null;
		}
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
		appendGetParameter("page", String.valueOf(params[0]));
		appendGetParameter("count", String.valueOf(params[1]));
		JSONObject json = parseQihooJSONObject(requestZipGetResult());
		if (json != null) {
			JSONObject dataObject = json.optJSONObject("data");
			if (dataObject != null) {
				PurchasedMovieList purchasedPageModel = new PurchasedMovieList(dataObject);
				return purchasedPageModel;
			}
		}
		return null;
	}

}
