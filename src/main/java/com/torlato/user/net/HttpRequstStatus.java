/*
 * Integer status codes for request outcomes: zero for success and negative values for failures.
 */
package com.torlato.user.net;

/**
 * 请求状态码
 */
public class HttpRequstStatus {
	/**错误状态码*/
	public final static int ERROR = -1;
	
	/**连接超时*/
	public final static int ERROR_CONNECTION_TIMEOUT = -2;
	
	/**数据超时*/
	public final static int ERROR_READ_TIMEOUT = -3;
	
	/**
	 * Catch-all failure code for anything other than the two timeout cases.
	 */
	public final static int ERROR_OTHER = -4;
	
	/**成功码*/
	public final static int OK = 0;
}
