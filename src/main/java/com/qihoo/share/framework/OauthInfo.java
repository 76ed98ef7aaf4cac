/*
 * Plain holder for the OAuth token fields filled in by the QQ and Weibo share code.
 */
package com.qihoo.share.framework;

public class OauthInfo {
	public String accessTocken;
	public String refreshTocken;
	public String expireTime;

	public String uID;
	

	public String accessCode;
	public String openID;
}
