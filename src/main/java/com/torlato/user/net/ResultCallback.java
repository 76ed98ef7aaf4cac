/*
 * Receives a finished HttpRequestTask together with its result object.
 */
package com.torlato.user.net;

public interface ResultCallback {

	void onComplete(HttpRequestTask task, Object result);
}
