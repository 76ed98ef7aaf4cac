/*
 * Downloads and installs the app's own update APK as a lazily created singleton on top of the base
 * app download manager. downloadUpdate either adjusts the silent flag of a running download for
 * the same URL, or builds a versioned file name, checks the cache directory, prunes older packages
 * and hands an AppDownloadInfo to the base class. Overridden base hooks pass progress, errors and
 * completion to the single UpdateListener in listener. The silent flag stored in each task's info
 * decides at install time whether the installer is launched or only the listener is told.
 */
package com.torlato.download.impl.update;

import android.app.Notification;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torlato.utils.LogUtils;
import com.qihoo.download.DownloadTask;
import com.torlato.application.XKApplication;
import com.torlato.movie.R;
import com.torlato.utils.CacheDirManager;
import com.torlato.utils.UmengClickUtils;

import java.io.File;
import java.io.IOException;

/**
 *
 * 链接设备处APK更新类
 *
 */
public class AppUpdateManager extends AppBaseDownloadManager {
	/**
	 * Published through double-checked locking in getInstance; volatile so another thread never
	 * sees a partly built manager.
	 */
	private static volatile AppUpdateManager instance;

	/**
	 * Single receiver for progress and results, replaced by each setListener call; UpdateChecker
	 * sets it before a download and clears it with null when its download finishes.
	 */
	private UpdateListener listener;

	private AppUpdateManager(Context context) {
		super(context);
	}

	/**
	 *  删除老文件
	 */
	private void deleteOlderFiles(String path, String currentName) {
		// Removes each entry starting with "torlato" unless it starts with currentName: for
		// currentName torlato_2.0_v.apk, torlato_1.9_v.apk is deleted while torlato_2.0_v.apk and
		// any name extending it are kept. Empty arguments do nothing.
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(currentName)) {
			File fileDir = new File(path);
			if (fileDir != null && fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null && files.length > 0) {
					String fileName;
					for (File file : files) {
						fileName = file.getName();
						if (fileName.startsWith("torlato") && !fileName.startsWith(currentName)) {
							LogUtils.d("zj","deleteOlderFile file: "+file.getAbsolutePath());
							file.delete();
						}
					}
				}

			}
		}
	}

	private void startDownload(String apkUrl, String apkName, boolean isSilentDownload) {
		// A null cache path means no usable storage; the toast appears only for visible downloads,
		// and the listener still gets a failure with null info.
		if (CacheDirManager.getInstance().getApkCachePath() == null) {// 没有可用的sdcard
			if(!isSilentDownload){
				Toast.makeText(mContext, Environment.getExternalStorageState(), Toast.LENGTH_SHORT).show();
			}
			if(listener != null){
				listener.onUpdateFinished(null,false);
			}
			return;
		}

		String localPath = CacheDirManager.getInstance().getApkCachePath() + File.separator + apkName;
		// Rejects a name that resolves outside the cache directory, such as one containing ../,
		// before anything is deleted or queued.
		if (!isInsideDir(new File(CacheDirManager.getInstance().getApkCachePath()), new File(localPath))) {
			if(listener != null){
				listener.onUpdateFinished(null,false);
			}
			return;
		}
		// Pruning runs before the download is queued, and since the current name is spared, a file
		// for the same version survives.
		deleteOlderFiles(CacheDirManager.getInstance().getApkCachePath(),apkName);
		AppDownloadInfo appInfo = new AppDownloadInfo(R.drawable.ic_launcher,
				mContext.getPackageName(), mContext.getString(R.string.app_name),
				apkUrl, localPath);
		// Read back in startInstall to decide whether the installer is launched.
		appInfo.mIsSilentDownload = isSilentDownload;
        super.downloadApp(appInfo);
	}

	private boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// Compares canonical paths with a trailing separator, so /sd/apkx/a.apk is not taken
			// as inside /sd/apk, and /sd/apk/../a.apk becomes /sd/a.apk and fails too. An I/O
			// error counts as outside.
			return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static AppUpdateManager getInstance() {
		if (instance == null) {
			synchronized (AppUpdateManager.class) {
				if (instance == null) {
					instance = new AppUpdateManager(XKApplication.getAppContext());
				}
			}
		}
		return instance;
	}

	@Override
	protected void notify(AppDownloadTask task,
									  Notification notification) {
		// The base notification goes out first, then the listener gets the task's current
		// percentage.
		super.notify(task, notification);

		if (listener != null) {
			listener.onUpdateProgress(task.mAppInfo, task.mCurrProgress);
		}
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	public void downloadUpdate(String url, String versionName, boolean isSilentDownload) {
		// 检查是本地是否有安装包
		if (!TextUtils.isEmpty(url)) {
			// A running download for the same URL is not restarted; only its silent flag changes.
			if (isDownloading(url)) {
				setSilentDownload(url, isSilentDownload);
			} else {
				// Yields torlato_<versionName>_v.apk, e.g. version 3.1 gives torlato_3.1_v.apk;
				// UpdateChecker looks for this exact name to detect a cached package.
				startDownload(url, "torlato_" + versionName + "_v.apk",
						isSilentDownload);
			}
		}
		LogUtils.d("torlato_" + versionName + "_v.apk",isSilentDownload);
	}

	public void setSilentDownload(String url, boolean isSilentDownload) {
		DownloadTask task = findTask(url);
		if (task != null && task instanceof AppDownloadTask) {
			AppDownloadTask appTask = (AppDownloadTask) task;
			appTask.mAppInfo.mIsSilentDownload = isSilentDownload;
		}
	}

	@Override
	protected void startInstall(AppDownloadInfo appInfo) {
		Log.e("zj","startInstall mIsSilentDownload: "+appInfo.mIsSilentDownload);
		// Silent downloads never launch the installer here, yet the listener is still told of
		// success, which UpdateChecker uses to open its update screen.
		if (!appInfo.mIsSilentDownload) {
			startTask(appInfo);
		}

		if (listener != null) {
			listener.onUpdateFinished(appInfo, true);
		}

	}

	@Override
	public AppDownloadTask createTask(Object object) {
		AppDownloadTask task = super.createTask(object);
		// Every task this manager creates gets the same fixed id.
		task.mId = 2131493196;
		return task;
	}

	public void startTask(AppDownloadInfo downloadInfo) {
		File installFile = new File(downloadInfo.mLocalPath);
		// Installs and reports the updateSuccess event only when the downloaded file exists;
		// otherwise a file error toast is shown.
		if (installFile != null && installFile.exists()) {
			UmengClickUtils.onEvent("updateSuccess");
			super.startInstall(downloadInfo);
		} else {
			Toast.makeText(XKApplication.getAppContext(),
					R.string.apk_file_error, Toast.LENGTH_SHORT).show();
		}

	}

	public boolean isSilentDownload(String url) {
		// Returns false when no task exists for the URL or it is not an app task.
		DownloadTask task = findTask(url);
		if (task != null && task instanceof AppDownloadTask) {
			AppDownloadTask appTask = (AppDownloadTask) task;
			return appTask.mAppInfo.mIsSilentDownload;
		}
		return false;
	}
	
	/**
     * 查找apk名称
     */
    public String findApkName(String localPath) {
    	// Returns null for an empty path; otherwise returns the first listed name that starts with
    	// torlato and ends in .apk as soon as it is found.
    	if(TextUtils.isEmpty(localPath)){
    		return null;
    	}
        File fileDir = new File(localPath);
        String fileName = "";
        if (fileDir.isDirectory()) {
            File[] files = fileDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                	fileName = file.getName();
                	if(fileName.startsWith("torlato") && fileName.endsWith(".apk"))
                		return fileName;
                }
            }

        }
        return fileName;
    }

	@Override
	public void onTaskError(DownloadTask object) {
		super.onTaskError(object);
		// Relies on tasks being AppDownloadTask, as createTask produces; the listener receives a
		// failure with the task's info.
		AppDownloadTask task = (AppDownloadTask) object;
		if (listener != null) {
			listener.onUpdateFinished(task.mAppInfo, false);
		}

	}

	@Override
	public void onFinish(DownloadTask object) {
		super.onFinish(object);
		AppDownloadTask task = (AppDownloadTask) object;

		// Recomputes the percentage from byte counts, e.g. 768 of 1024 bytes gives 75, and stores
		// it only when it differs.
		int newProgress = (int) (task.getDownloadedSize() * 100.0 / task.getTotalSize());
		if (task.mCurrProgress != newProgress) {
			task.mCurrProgress = newProgress;
			Log.d("zj","AppUpdateManager onTaskDownloadSizeChanged progress: "+task.mCurrProgress);
		}
	}
}
