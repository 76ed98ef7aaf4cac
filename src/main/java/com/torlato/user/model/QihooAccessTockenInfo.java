/*
 * Adds four string fields to AccessTockenInfo, with no parsing of its own, so they stay null until
 * assigned.
 */
package com.torlato.user.model;

public class QihooAccessTockenInfo extends AccessTockenInfo {
	
	private static final long serialVersionUID = 1L;
	
	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String scope;

}
