package com.torlato.download.impl.update;

import com.torlato.movie.R;

import java.io.Serializable;

/**
 * An apk to download: where from, where to, and what the notification shows. A silent download
 * shows no notification and does not start the install by itself.
 */
public class AppDownloadInfo implements Serializable {
	public int mIconRes;
	public String mPackageName;
	public String mAppName;
	public String mDownloadUrl;
	public String mLocalPath;
	public boolean mIsSilentDownload;

	/**
	 * The package name is checked against the downloaded apk before it is installed.
	 */
	public AppDownloadInfo(int iconRes, String packageName, String appName, String downloadUrl, String localPath) {
		mIconRes = iconRes;
		mPackageName = packageName;
		mAppName = appName;
		mDownloadUrl = downloadUrl;
		mLocalPath = localPath;
	}

	/**
	 * Any apk: shown under its file name with the app's icon, and installed without a package
	 * check.
	 */
	public AppDownloadInfo(String fileName, String downloadUrl, String localPath) {
		this(R.drawable.ic_launcher, null, fileName, downloadUrl, localPath);
	}

	@Override
	public String toString() {
		return "AppDownloadInfo{" + mAppName + ", " + mDownloadUrl + " -> " + mLocalPath + "}";
	}
}
