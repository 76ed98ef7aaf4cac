/*
 * Extends the download API callback with a notice of app task changes.
 */
package com.torlato.download.impl.update;

import com.qihoo.download.ApiCallback;
import com.qihoo.download.ResponseInfo;

public interface AppTaskListener extends ApiCallback {
	public void onTaskChanged(AppDownloadTask appTask, ResponseInfo response);
}
