/*
 * Holds one public string value that starts as 1.
 */
package com.torlato.httprequest;

public class RequestDefaults {

	public String value = "1";

}
