/*
 * Callback through which the update manager reports APK download progress and outcome.
 */
package com.torlato.download.impl.update;

/**
 *
 * Apk更新回调接口
 *
 */
public interface UpdateListener {
	public void onUpdateProgress(AppDownloadInfo appInfo, int progress);

	public void onUpdateFinished(AppDownloadInfo appInfo, boolean success);
}
