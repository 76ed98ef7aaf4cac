package com.torlato.httprequest;

/**
 * Request outcome states; each constant carries its own meaning note.
 */
public enum HttpResponeCode {
	HTTPRESPONE_OK /*网络请求成功*/, HTTPRESPONE_FAILURE /*网络访问失败，包括网络连接失败等情况*/,
	HTTPRESPONE_TIMEOUT/*网络请求超时*/, HTTPRESPONE_UNKNOWN /*未知情况*/;
}
