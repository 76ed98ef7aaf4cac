/*
 * A download task for one app package. The constructor takes the URL and save path from the app
 * info and keys the task by an MD5 of that path. Starting resets the URL list to that single URL.
 * If a resumed local size differs from the server's total when the response arrives, the partial
 * file is dropped and the download is prepared again from zero. Equality and hashing use only the
 * download URL.
 */
package com.torlato.download.impl.update;

import android.util.Log;

import com.qihoo.download.BaseDownloadTask;
import com.qihoo.download.DownloadThread;
import com.qihoo.download.ResponseInfo;
import com.torlato.utils.Md5Util;

/**
 * 应用下载任务
 */
public class AppDownloadTask extends BaseDownloadTask {

	public int mId;
	public int mCurrProgress;
	public AppDownloadInfo mAppInfo;
	/**
	 * Zero turns off the resume-length check in onResponseReceived.
	 */
	public long mLocalContentLength; // 断点续传时需要记录本地的文件大小

	private String mKey;
	private String mDownloadUrl;

	public String getKey() {
		return mKey;
	}
	
	public AppDownloadTask(AppDownloadInfo appInfo) {
		if (appInfo != null) {
			mAppInfo = appInfo;
			mDownloadUrl = appInfo.mDownloadUrl;
			savePath = appInfo.mLocalPath;
			// Requires a non-null local path in appInfo, because getBytes is called on it
			// directly.
			mKey = Md5Util.md5Hex(savePath.getBytes());
			setRetryCount(0);
		}
	}

	@Override
	protected String buildSavePath() {
		return savePath;
	}

	@Override
	protected void startDownloadWork() {
		initDownload();
		prepareDownload();
	}

	private void initDownload() {
		clearUrls();
		addUrl(mDownloadUrl);
	}

	@Override
	public void onResponseReceived(DownloadThread downloadThread, ResponseInfo info) {
		long length = info.getTotalSize();

		Log.e("zj", "onResponseReturned length: " + length + ", mLocalContentLength: " + mLocalContentLength);

		// 对于断点续传时，当文件长度与本地不一致时，需要删除文件重新下载
		if (mLocalContentLength > 0 && mLocalContentLength != length) {
			// For example, local 4000 bytes against a server total of 5000: the file is marked
			// deleted, the downloaded size is reset to 0, and it is prepared again, skipping the
			// base handler.
			markDeleted();
			downloadedSize = 0;

			prepareDownload();
		} else {
			super.onResponseReceived(downloadThread, info);
		}

		// The listener is notified in both branches, after either the restart or the normal
		// handling.
		if (taskListener instanceof AppTaskListener) {
			((AppTaskListener) taskListener).onTaskChanged(this, info);
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses only mDownloadUrl, to agree with equals.
		result = prime * result + ((mDownloadUrl == null) ? 0 : mDownloadUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object object) {
		boolean ret = false;
		// Accepts either a URL string or another task and compares download URLs; a null URL on
		// the other side never counts as equal.
		if (object != null && ((object instanceof String) || (object instanceof AppDownloadTask))) {

			String url = null;
			if (object instanceof String) {
				url = (String) object;
			} else {
				url = ((AppDownloadTask) object).mDownloadUrl;
			}

			if (url != null) {
				ret = url.equals(mDownloadUrl);
			}
		}
		return ret;
	}

}
