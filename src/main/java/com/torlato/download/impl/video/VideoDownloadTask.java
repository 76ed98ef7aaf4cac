/*
 * Base for video downloads that keeps a DownloadInfo entity in step with the task. Size, status,
 * path and speed are copied into it at response, progress, finish and failure. saveDownloadInfo
 * hands the task to a listener implementing IVideoDownloadTaskListener for storage. After the
 * download, renameFilePath adds an extension and, for several URLs, moves segment files to
 * numbered names.
 */
package com.torlato.download.impl.video;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.download.AbsDownloadThread;
import com.qihoo.download.BaseDownloadTask;
import com.qihoo.download.ResponseInfo;
import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.bean.VideoInfo;
import com.qihoo.qplayer.utils.LibUtils;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.manager.HandlerThreadManager;
import com.torlato.utils.AppFolderManager;
import com.torlato.utils.DateUtil;
import com.torlato.utils.FileSizeUtils;

import java.io.File;
import java.util.Locale;

public abstract class VideoDownloadTask extends BaseDownloadTask {

	private static final String TAG = "VideoDownloadTask";

	/**
	 * Returned by getDownloadInfo; task fields are copied into it before notifications and saves.
	 */
	protected DownloadInfo mDownloadInfo;

	public VideoDownloadTask(DownloadInfo downloadInfo) {
		mDownloadInfo = downloadInfo;
		initDownloadInfo(downloadInfo);
	}

	protected void initDownloadInfo(DownloadInfo downloadInfo) {
		// Status 10 is kept only when no entity is given. Otherwise total, status and path come
		// from the stored entity.
		mDownloadStatus = 10;

		if (downloadInfo != null) {
			mTotalSize = downloadInfo.mTotalSize;
			mDownloadStatus = downloadInfo.mDownloadStatus;
			mSavePath = downloadInfo.mLocalPath;
		}
	}

	@Override
	public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo responseInfo) {
		super.onResponseReturned(downloadThread, responseInfo);
		// Only a positive total that differs from the stored one updates the entity, notifies and
		// saves, so repeated equal totals cause no extra saves.
		if (mDownloadInfo.mTotalSize != mTotalSize && mTotalSize > 0) {
			Log.i(TAG, "onResponseReturned mTotalSize: " + mTotalSize + ", mDownloadInfo.getTotalSize(): " + mDownloadInfo.mTotalSize + ", downloadSize: " + mDownloadInfo.mDownloadSize);
			mDownloadInfo.mTotalSize = mTotalSize;
			mDownloadInfo.mLocalPath = mSavePath;
			notifyTaskSizeChanged();
			saveDownloadInfo();
		}
		// Always cleared after a response, ending the flag set in downloadFile.
		mDownloadInfo.isRequestSegment = false;
	}

	@Override
	protected void downloadFile(String url, String savePath) {
		// Multi-segment tasks on one thread flag a segment request. Notifying through the base
		// method skips this class's override, so size and speed are not copied here.
		if (mDownloadUrlCount > 1 && getDownloadThreadCount() == 1) {
			mDownloadInfo.isRequestSegment = true;
			super.notifyTaskSizeChanged();
		}
		super.downloadFile(url, savePath);
	}

	@Override
	protected void downloadFinish() {
		// The finished size is measured on disk and becomes both total and downloaded size,
		// replacing any earlier estimate.
		long totalSize = getDownloadFileSize();
		Log.i(TAG, "task video finish " + totalSize + " " + mSavePath);
		mTotalSize = totalSize;
		mDownloadSize = totalSize;
		mDownloadInfo.mTotalSize = totalSize;
		mDownloadInfo.mDownloadSize = totalSize;
		mDownloadInfo.mLocalPath = mSavePath;
		mDownloadInfo.mDownloadDate = DateUtil.getCurrentTime();
		super.downloadFinish();
	}

	@Override
	public void downloadFailed(AbsDownloadThread downloadThread, int errorCode) {
		mDownloadErrorCode = errorCode;
		// No network forces error code 2 whatever the thread reported. The status then depends
		// only on whether the final code is 2.
		if (mNetworkControll != null && !mNetworkControll.isNetworkAvailable()) {
			mDownloadErrorCode = 2;
		}

		if (mDownloadErrorCode == 2) {
			mDownloadStatus = 80;
		} else {
			mDownloadStatus = 50;
		}
		Log.e(TAG, "downloadFailed downloadThread: " + downloadThread + ", errorCode: " + errorCode + ", mDownloadErrorCode: " + mDownloadErrorCode + ", mNetworkControll: " + mNetworkControll);
		notifyTaskStatusChanged();
	}

	@Override
	protected void renameFilePath() {
		super.renameFilePath();
		// With several segments, each file moves to a numbered name in the save directory; title
		// Clip and index 7 give Clip_000007.mp4. A single file is renamed in place, and mSavePath
		// follows the new name.
		String fileFormat = getFileFormat();
		if (mDownloadUrlCount > 1) {
			for (int i = 0; i < mDownloadUrlCount; i++) {
				moveFile(getFilePath(i), newFilePath(i) + fileFormat);
			}
		} else {
			renameFileTo(mSavePath, mSavePath + fileFormat);
			mSavePath = mSavePath + fileFormat;
		}
	}

	private String newFilePath(int index) {
		// An empty save path is created and stored first. A negative index returns the directory
		// itself.
		if (TextUtils.isEmpty(mSavePath)) {
			mSavePath = createSavePath();
		}
		StringBuilder builder = new StringBuilder(mSavePath);
		if (index >= 0) {
			builder.append(File.separator).append(mDownloadInfo.getTitle()).append("_").append(getSegmentFileName(index));
		}
		return builder.toString();
	}

	private String getSegmentFileName(int index) {
		// Six-digit zero padding keeps name order equal to index order up to 999999.
		return String.format(Locale.CHINA, "%06d", index);
	}

	protected long getDownloadFileSize() {
		return FileSizeUtils.getInstance().getFileSize(mSavePath);
	}

	protected String createSavePath() {
		String videoCachePath = AppFolderManager.getInstance().getVideoCacheFolder();
		String fileName = null;
		// A stored path already inside the video cache folder is reused as is. A path elsewhere
		// keeps only its last name under the cache folder, so /old/movie becomes movie in that
		// folder. With no usable name, the entity's file name is used.
		String savePath = mDownloadInfo.mLocalPath;
		if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(videoCachePath)) {
			if (savePath.startsWith(videoCachePath)) {
				return savePath;
			} else {
				int index = savePath.lastIndexOf(File.separator);
				if (index > -1 && index < savePath.length()) {
					fileName = savePath.substring(index + 1);
				}
			}
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName = getDownloadFileName();
		}

		savePath = AppFolderManager.getInstance().getVideoCacheFolder() + File.separator + fileName;
		Log.e(TAG, "createSavePath() fileName: " + fileName + ", localPath: " + savePath);
		return savePath;
	}

	protected String getDownloadFileName() {
		String fileName = mDownloadInfo.getFileName();
		Log.i(TAG, "getDownloadFileName() fileName: " + fileName);
		return fileName;
	}

	protected void notifyTaskSizeChanged() {
		// Copies size and speed into the entity before listeners are told.
		mDownloadInfo.mDownloadSize = mDownloadSize;
		mDownloadInfo.mSpeed = mDownloadSpeed;
		super.notifyTaskSizeChanged();
	}

	protected void notifyTaskSpeedChaned() {
		Log.i(TAG, "notifyTaskSpeedChaned mDownloadSize: " + mDownloadSize + ", mDownloadSpeed: " + mDownloadSpeed);
		// Speed changes go through the size notification, so the entity gets both values.
		notifyTaskSizeChanged();
	}

	public DownloadInfo getDownloadInfo() {
		return mDownloadInfo;
	}

	protected void onRequestError() {
		// Error code 11 is set in both cases; only the status depends on network availability.
		if (mNetworkControll != null && !mNetworkControll.isNetworkAvailable()) {
			mDownloadStatus = 80;
		} else {
			mDownloadStatus = 50;
		}
		mDownloadErrorCode = 11;
		notifyTaskStatusChanged();
	}

	protected void saveDownloadInfo() {
		// Listeners that do not implement IVideoDownloadTaskListener are not asked to save.
		if (mDownloadListener instanceof IVideoDownloadTaskListener) {
			((IVideoDownloadTaskListener) mDownloadListener).onSaveDownloadInfo(this);
		}
	}

	private void moveFile(String fromPath, String toPath) {
		Log.e(TAG, "moveFile fromPath: " + fromPath + ", toPath: " + toPath);
		File fromFile = new File(fromPath);
		// A missing source is skipped. Missing parent directories of the target are created before
		// the rename.
		if (fromFile.exists()) {
			File destFile = new File(toPath);
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}
			renameFileTo(fromPath, toPath);
		}
	}

	private String getFileFormat() {
		String fileFormat = ".mp4";
		// .mp4 is used unless the player library is loaded and reports a non-empty format for
		// mSavePath.
		if (LibUtils.isLibraryLoaded()) {
			VideoInfo videoInfo = QMediaPlayer.getVideoInfo(mSavePath);
			if (videoInfo != null) {
				String format = videoInfo.getFileFormat();
				if (!TextUtils.isEmpty(format)) {
					fileFormat = "." + format;
				}
			}
		}
		Log.i(TAG, "getFileFormat() fileFormat: " + fileFormat);
		return fileFormat;
	}

	public String getSavePath() {
		// An empty save path yields a computed path that is not stored in mSavePath.
		return TextUtils.isEmpty(mSavePath) ? createSavePath() : super.getSavePath();
	}

	@Override
	protected void deleteAllFiles() {
		// On the main thread, deletion is posted to a background handler; on any other thread it
		// runs inline.
		boolean isUI = (Looper.getMainLooper() == Looper.myLooper());
		if (isUI) {
			HandlerThreadManager.getInstance().getDefaultThreadHandler().post(new Runnable() {

				@Override
				public void run() {
					deleteFile();
				}
			});
		} else {
			super.deleteAllFiles();
		}
	}

	private void deleteFile() {
		// Logs the current thread name and runs the base deletion for the posted runnable.
		Log.i(TAG, "deleteFile() thread name: " + Thread.currentThread().getName());
		super.deleteAllFiles();
	}

}
