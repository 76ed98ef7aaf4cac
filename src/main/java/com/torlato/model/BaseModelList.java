/*
 * Adds paging counts total, curPage and maxPage, read from same-named keys.
 */
package com.torlato.model;

import org.json.JSONObject;

public abstract class BaseModelList extends BaseModel {
	public int total;
	public int curPage;
	public int maxPage;

	public BaseModelList(JSONObject obj) {
		super(obj);
	}
}
