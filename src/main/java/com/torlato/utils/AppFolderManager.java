/*
 * Provides one shared instance that resolves folders for image, temp, video and APK caches on
 * external storage. The constructor fixes the root once: a folder under the external storage
 * directory if storage is mounted, otherwise null. Each getter builds its File on first call,
 * creates the folder on disk whenever it is missing and returns its absolute path, or null when
 * there is no root.
 */
package com.torlato.utils;

import android.os.Build;
import android.os.Environment;

import com.torlato.movie.sdcard.SdCardInfo;

import java.io.File;

public class AppFolderManager {
	private final String OLD_ROOT_PATH = "torlato";
	private final String NEW_ROOT_PATH = "Android/data/com.torlato.movie/files";
	public File mSdcardPath;
	private File mImageCacheDir;
	private File mTempDir;
	private File mVideoCacheDir;
	private File mApkCacheDir;
	private static AppFolderManager folderManager = null;

	protected AppFolderManager() {
		mSdcardPath = null;
		mImageCacheDir = null;
		mTempDir = null;
		mVideoCacheDir = null;
		mApkCacheDir = null;
		// Checked only at construction; if storage is not mounted then, mSdcardPath stays null and
		// the no-arg getters return null.
		if (mSdcardPath == null) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				mSdcardPath = new File(Environment.getExternalStorageDirectory(), OLD_ROOT_PATH);
				if (!mSdcardPath.exists()) {
					mSdcardPath.mkdir();
				}
			}
		}
	}

	public synchronized static AppFolderManager getInstance() {
		if (folderManager == null) {
			folderManager = new AppFolderManager();
		}
		return folderManager;
	}
	

	public String getImageCacheFolder() {
		if (mSdcardPath != null) {
			if (mImageCacheDir == null)
				mImageCacheDir = new File(mSdcardPath, "ImageCache");

			// Checked on every call, so a folder deleted after first use is created again.
			if (!mImageCacheDir.exists()) {
				mImageCacheDir.mkdirs();
			}
		}
		return mImageCacheDir == null ? null : mImageCacheDir.getAbsolutePath();
	}

	public String getTempFolder() {
		if (mSdcardPath != null) {
			if (mTempDir == null)
				mTempDir = new File(mSdcardPath, "Temp");

			if (!mTempDir.exists())
				mTempDir.mkdirs();
		}
		return mTempDir == null ? null : mTempDir.getAbsolutePath();
	}

	public String getVideoCacheFolder() {
		if (mSdcardPath != null) {
			if (mVideoCacheDir == null)
				mVideoCacheDir = new File(mSdcardPath, "VideoCache");

			if (!mVideoCacheDir.exists())
				mVideoCacheDir.mkdirs();
		}
		return mVideoCacheDir == null ? null : mVideoCacheDir.getAbsolutePath();
	}
	
	public String getApkCacheFolder() {
		if (mSdcardPath != null) {
			if (mApkCacheDir == null)
				mApkCacheDir = new File(mSdcardPath, "apkCache");

			if (!mApkCacheDir.exists())
				mApkCacheDir.mkdirs();
		}
		return mApkCacheDir == null ? null : mApkCacheDir.getAbsolutePath();
	}

	public String getVideoCacheFolder(SdCardInfo sdcardRoot) {
		String sdcardpath=null;
		// type 2: external sdcard
		if(Build.VERSION.SDK_INT>18&&sdcardRoot.getType()==2){
			sdcardpath=NEW_ROOT_PATH;
		}else{
			sdcardpath=OLD_ROOT_PATH;
		}
		if (sdcardpath != null) {
			// mVideoCacheDir is shared with getVideoCacheFolder(), so whichever call sets it first
			// fixes the path both return.
			if (mVideoCacheDir == null)
				mVideoCacheDir = new File(new File(sdcardRoot.getPath2(), sdcardpath), "VideoCache");

			if (!mVideoCacheDir.exists())
				mVideoCacheDir.mkdirs();
		}
		return mVideoCacheDir == null ? null : mVideoCacheDir.getAbsolutePath();
	}

}
