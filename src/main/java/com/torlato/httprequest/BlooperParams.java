/*
 * Paging input for LiveBlooperRequest; size defaults to 10 and page to 1.
 */
package com.torlato.httprequest;

public class BlooperParams {
	public String id;
	public int size = 10;
	public int page = 1;
}
