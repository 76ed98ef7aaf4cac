package com.torlato.download.impl.manager;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.download.BaseDownloadTask;
import com.qihoo.download.DownloadThread;
import com.qihoo.download.ResponseInfo;
import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.source.VideoInfo;
import com.qihoo.qplayer.utils.LibUtils;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.manager.HandlerThreadManager;
import com.torlato.utils.AppFolderManager;
import com.torlato.utils.FileSizeUtils;

import java.io.File;
import java.util.Locale;

/**
 * Copies sizes and paths between the task and its DownloadInfo, and moves segment files into place
 * when the download finishes. The task starts idle whatever status the info holds; the manager
 * drives it from the info's status.
 */
public abstract class VideoDownloadTask extends BaseDownloadTask {

	private static final String TAG = "VideoDownloadTask";

	protected DownloadInfo downloadInfo;

	public VideoDownloadTask(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
		if (downloadInfo != null) {
			totalSize = downloadInfo.mTotalSize;
			savePath = downloadInfo.mLocalPath;
		}
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	@Override
	public void onResponseReceived(DownloadThread downloadThread, ResponseInfo responseInfo) {
		super.onResponseReceived(downloadThread, responseInfo);
		// Persists only when the total actually changed and is known.
		if (downloadInfo.mTotalSize != totalSize && totalSize > 0) {
			downloadInfo.mTotalSize = totalSize;
			downloadInfo.mLocalPath = savePath;
			notifyTaskProgress();
			notifyListener();
		}
		downloadInfo.isRequestSegment = false;
	}

	@Override
	protected void startDownloadFile(String url, String savePath) {
		// Marks that a segment request is in flight until the response clears the flag.
		if (urlCount > 1 && getThreadCount() == 1) {
			downloadInfo.isRequestSegment = true;
			super.notifyTaskProgress();
		}
		super.startDownloadFile(url, savePath);
	}

	@Override
	protected void onDownloadFinished() {
		// The final size is measured from the file, or the segment files, on disk, replacing any estimate.
		long size = FileSizeUtils.getInstance().getFileSize(savePath);
		totalSize = size;
		downloadedSize = size;
		downloadInfo.mTotalSize = size;
		downloadInfo.mDownloadSize = size;
		downloadInfo.mLocalPath = savePath;
		downloadInfo.mDownloadDate = System.currentTimeMillis();
		super.onDownloadFinished();
	}

	@Override
	protected void handleFailure(DownloadThread downloadThread, int errorCode) {
		this.errorCode = errorCode;
		// With no network, any failure is reported as error code 2 (suspended).
		if (networkChecker != null && !networkChecker.isActive()) {
			this.errorCode = 2;
		}
		status = this.errorCode == 2 ? 80 : 50;
		Log.e(TAG, "handleFailure errorCode: " + errorCode + ", task errorCode: " + this.errorCode);
		notifyTaskChanged();
	}

	@Override
	protected void renamePartFile() {
		super.renamePartFile();
		String fileFormat = getFileFormat();
		// Segment i is moved to "<savePath>/<title>_<index>" plus the format; segment 3 becomes
		// "_000003".
		if (urlCount > 1) {
			for (int i = 0; i < urlCount; i++) {
				moveFile(getPartPath(i), newFilePath(i) + fileFormat);
			}
		} else {
			renameFile(savePath, savePath + fileFormat);
			savePath = savePath + fileFormat;
		}
	}

	private String newFilePath(int index) {
		if (TextUtils.isEmpty(savePath)) {
			savePath = buildSavePath();
		}
		StringBuilder builder = new StringBuilder(savePath);
		if (index >= 0) {
			builder.append(File.separator).append(downloadInfo.getTitle()).append("_")
					.append(String.format(Locale.CHINA, "%06d", index));
		}
		return builder.toString();
	}

	@Override
	protected String buildSavePath() {
		String videoCachePath = AppFolderManager.getInstance().getVideoCacheFolder();
		String fileName = null;
		String path = downloadInfo.mLocalPath;
		if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(videoCachePath)) {
			// A path already inside the video cache is kept; otherwise only its file name is
			// reused under the cache folder.
			if (path.startsWith(videoCachePath)) {
				return path;
			}
			int index = path.lastIndexOf(File.separator);
			if (index > -1) {
				fileName = path.substring(index + 1);
			}
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName = downloadInfo.getFileName();
		}
		return videoCachePath + File.separator + fileName;
	}

	@Override
	protected void notifyTaskProgress() {
		downloadInfo.mDownloadSize = downloadedSize;
		downloadInfo.mSpeed = speed;
		super.notifyTaskProgress();
	}

	@Override
	protected void notifyTaskDone() {
		notifyTaskProgress();
	}

	/**
	 * Sets the failed (or, without network, suspended) status with error code 11.
	 */
	protected void setErrorStatus() {
		status = networkChecker != null && !networkChecker.isActive() ? 80 : 50;
		errorCode = 11;
		notifyTaskChanged();
	}

	/**
	 * Asks the listener to persist the DownloadInfo.
	 */
	protected void notifyListener() {
		if (taskListener instanceof DownloadTaskListener) {
			((DownloadTaskListener) taskListener).onTaskChanged(this);
		}
	}

	private void moveFile(String fromPath, String toPath) {
		File fromFile = new File(fromPath);
		if (fromFile.exists()) {
			File destFile = new File(toPath);
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}
			renameFile(fromPath, toPath);
		}
	}

	private String getFileFormat() {
		String fileFormat = ".mp4";
		// Falls back to ".mp4" when the player library is not loaded or reports no format.
		if (LibUtils.isLibLoaded()) {
			VideoInfo videoInfo = QMediaPlayer.getVideoInfo(savePath);
			if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getFileFormat())) {
				fileFormat = "." + videoInfo.getFileFormat();
			}
		}
		return fileFormat;
	}

	@Override
	public String getSavePath() {
		return TextUtils.isEmpty(savePath) ? buildSavePath() : super.getSavePath();
	}

	@Override
	protected void deleteAllFiles() {
		// On the main thread the files are deleted on a background handler.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			HandlerThreadManager.getInstance().getDefaultThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					VideoDownloadTask.super.deleteAllFiles();
				}
			});
		} else {
			super.deleteAllFiles();
		}
	}
}
