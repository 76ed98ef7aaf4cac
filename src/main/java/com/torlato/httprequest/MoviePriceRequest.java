/*
 * Asks the pay path for the discounted price of an item and returns the price field as a double.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;

import org.json.JSONObject;

public class MoviePriceRequest extends BaseTorlatoRequest
{

	public MoviePriceRequest()
	{
		super("pay");
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// Failure paths return a boxed Integer 0, while success returns a Double, so callers see a
		// Number of either type.
		if (null == params || params.length < 2)
		{
			return 0;
		}

		appendGetParameter("cat", "1");
		appendGetParameter("method", "pay.getpricediscount");
		appendGetParameter("type", "2");
		appendGetParameter("id", params[0] + "");
		appendGetParameter("ext", params[1] + "");
		appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());

		JSONObject objData = requestGetDataJsonObject();
		if (null == objData || isCancelled())
		{
			return 0;
		}

		// optDouble gives NaN when price is missing or not numeric.
		return objData.optDouble("price");
	}

}
