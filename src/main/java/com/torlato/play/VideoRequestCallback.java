/*
 * VideoRequest calls onErrorResult on each play response, then one of the other three.
 */
package com.torlato.play;

public interface VideoRequestCallback {
	void onErrorResult(int errno, String url, String returnUrl);

	// success
	void onVideoReady();

	// failed
	void onDataFailed();

	// no vodinfo.playinfo
	void onNoData();
}
