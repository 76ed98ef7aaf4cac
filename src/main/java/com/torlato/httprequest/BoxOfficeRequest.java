/*
 * Loads the box-office list for the date in the first parameter, choosing real or net figures by
 * the constructor's type, and wraps the reply's data in a BoxOfficeBean with that type.
 */
package com.torlato.httprequest;

import com.torlato.model.BoxOfficeBean;

import org.json.JSONObject;

public class BoxOfficeRequest extends BaseTorlatoRequest {
	private int mType;// 1.real, 2.net

	public BoxOfficeRequest(int type) {
		super("boxoffice/list");
		mType = type;
	}

	@Override
	protected Object doInBackground(Object... params) {
		BoxOfficeBean bean = null;
		if (params != null && params.length != 0) {
			// A type other than 1 or 2 sends no btype.
			if (mType == 1) {
				appendGetParameter("btype", "real");
			} else if (mType == 2) {
				appendGetParameter("btype", "net");
			}
			appendGetParameter("date", params[0] + "");
			JSONObject object = requestGetDataJsonObject();
			if (object != null && !isCancelled()) {
				bean = new BoxOfficeBean(mType, object);
			}
		}
		return bean;
	}

}
