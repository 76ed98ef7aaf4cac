/*
 * Receives the finished request and its result from onPostExecute.
 */
package com.torlato.httprequest;

/**
 * 请求回调
 */
public interface ResponseCallback {

    public void OnRequestReturn(BaseHttpRequest baseHttpRequest, Object obj);
}
