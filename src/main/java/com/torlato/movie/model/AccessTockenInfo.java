/*
 * Bundles session data (token, cookie text, expiry, client IP, crumb, an int type and a userinfo
 * payload of caller-chosen type T) as public fields that the getters and setters also read and
 * write. getUid pulls a uid value out of the cookie text by parsing it as a URL query.
 */
package com.torlato.movie.model;

import android.net.Uri;

public class AccessTockenInfo<T> {

	public String user_token;
	public String setCookie;
	public String expire_time;
	public String client_ip;
	public String crumb;
	public int type;
	public T userinfo;

	public String getUserToken() {
		return user_token;
	}

	public void setUserToken(String user_token) {
		this.user_token = user_token;
	}

	public String getCookie() {
		return setCookie;
	}

	public void setCookie(String setCookie) {
		this.setCookie = setCookie;
	}

	public String getExpireTime() {
		return expire_time;
	}

	public void setExpireTime(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getClientIp() {
		return client_ip;
	}

	public void setClientIp(String client_ip) {
		this.client_ip = client_ip;
	}

	public String getCrumb() {
		return crumb;
	}

	public void setCrumb(String crumb) {
		this.crumb = crumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Prefixing "?" makes Uri read setCookie as a query string, so "uid=42&sid=ab" gives "42";
	 * with no uid pair, or a null setCookie (concatenated as "?null"), getQueryParameter returns
	 * null.
	 */
	public String getUid() {
		Uri uri = Uri.parse("?" + setCookie);
		String uid = uri.getQueryParameter("uid");
		return uid;
	}

	public T getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(T userinfo) {
		this.userinfo = userinfo;
	}

}
