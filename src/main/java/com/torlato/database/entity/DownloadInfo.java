/*
 * A download record holding a video's sizes, status, error text and paths, with helpers that
 * derive a file name. Two records are equal when they share a non-empty mVideoId, and they sort
 * with the latest mDownloadDate first.
 */
package com.torlato.database.entity;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.persistence.Column;
import com.torlato.model.BaseModel;

import java.io.File;

public class DownloadInfo extends BaseModel implements Comparable<DownloadInfo> {

	public long mTotalSize; // 文件总大小
	public long mDownloadSize; // 已经下载的大小

	public long mSegmentSize; // 片段大小
	public int mHasPlayed; // 播放次数
	public long mErrorCode;

	public String mVideoId; // 视频id
	public String mXstm;
	public String mQuality;
	public String mCoverImage;
	public int mCat; // 视频类型
	public long mDownloadDate; // 下载时间
	public long mCreateDate; // 添加时间
	public String mScore; // 视频评分
	public String mTitle; // 视频名字
	public String mSubTitle;
	public String mLocalPath;
	public String mRefUrl;

	public int mDownloadStatus; // 下载状态
	@Column
	public String mErrorText = "下载失败";
	@Column
	public int mSpeed;
	@Column
	private String mTraceName;
	
	@Column
	public boolean mChecked;
	@Column
	public boolean isRequestSegment;
	

	/**
	 * Replaces each backslash, <, >, ", *, |, !, / and : with an underscore; for example, "A/B:C"
	 * becomes "A_B_C". Null or empty input gives an empty string.
	 */
	private String checkName(String name) {
		if (!TextUtils.isEmpty(name)) {
			return name.replaceAll("[\\\\<>\"*|!/:]", "_");
		} else {
			return "";
		}
	}

	@Override
	public int compareTo(DownloadInfo arg0) {
	   // The arguments are reversed so a later mDownloadDate sorts first: this at 200 against arg0
	   // at 100 gives -1.
	   return Long.compare(arg0.mDownloadDate, mDownloadDate);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;	
		else if(obj instanceof DownloadInfo){
			DownloadInfo other=(DownloadInfo)obj;		
			// Records with a null or empty id are equal only when they are the same object.
			// hashCode uses the same id, so equal records share a hash.
			if (!TextUtils.isEmpty(mVideoId) && mVideoId.equals(other.mVideoId))
				return true;		
		}
		return false;
	}

	/**
	 * Tries mTraceName first. Next comes the part of mLocalPath after the last separator, so
	 * "/sdcard/v/a.mp4" gives "a.mp4". Last is the sanitized title, which is also used for a path
	 * with no separator.
	 */
	public String getFileName() {
		if (!TextUtils.isEmpty(mTraceName)) {
			return mTraceName;
		} else if (!TextUtils.isEmpty(mLocalPath)) {
			int sep = mLocalPath.lastIndexOf(File.separator);
			if (sep > -1)
				return mLocalPath.substring(sep + 1, mLocalPath.length());
		}
		return getTitle();
	}

	public int getStatus() {
		return mDownloadStatus;
	}

	public String getTitle() {
		return checkName(TextUtils.isEmpty(mTitle) ? mSubTitle : mTitle);
	}

	/**
	 * @return 是否已经播放
	 */
	public boolean hasPlayed() {
		return mHasPlayed > 0;
	}

	@Override
	public int hashCode() {
		return mVideoId == null ? 0 : mVideoId.hashCode();
	}

	public void setError(int error) {
		Log.e("jy", mSubTitle + " setError error: " + error);
		// Codes 4 and 2 set status 6; codes 1, 5 and any other value set status 8. Every case also
		// replaces mErrorText.
		switch (error) {
		case 4:
			mErrorText = "SD卡拔出";
			setStatus(6);
			break;
		case 1:
			mErrorText = "离线的文件被删除";
			setStatus(8);
			break;	
		case 2:
			mErrorText = "网络中断";
			setStatus(6);
			break;
		case 5:
			mErrorText = "空间不足";
			setStatus(8);
			break;
		default:
			mErrorText = "下载失败";
			setStatus(8);
			break;
		}
	}

	public void setStatus(int status) {
		mDownloadStatus = status;
	}
	
}
