/*
 * Paging input for LiveListRequest; the defaults ask for page 1 with 20 items.
 */
package com.torlato.httprequest;

public class LiveListParams {
	public int size = 20;
	public int page = 1;
}
