/*
 * Callback that reports a progress value for a running HttpRequestTask.
 */
package com.torlato.user.net;

public interface ProgressListener {

	void onProgress(HttpRequestTask request, int progress);
}
