/*
 * Extends the library's ApiCallback with onTaskChanged, which DownloadManager uses to save a
 * task's DownloadInfo.
 */
package com.torlato.download.impl.manager;

import com.qihoo.download.ApiCallback;
import com.qihoo.download.DownloadTask;

public interface DownloadTaskListener extends ApiCallback {

	public abstract void onTaskChanged(DownloadTask task);
}
