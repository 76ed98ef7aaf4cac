package com.torlato.database.entity;

import com.qihoo.persistence.Column;
import com.torlato.model.BaseModel;

/**
 * 播放记录: one row per video; watch and total times in milliseconds, newest update first.
 */
public class PlayRecordInfo extends BaseModel {
	public String uid;
	public String mVideoId; //视频id
	public String mVideoName;
	public String mRecimgUrl;
	public String status;
	public String platform;
	public int mWatchTime; //已观看时长
	public int mTotalTime; //总时长
	public long mUpdateTime; //播放时间

	@Column
	public boolean isChecked;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getmVideoId() {
		return mVideoId;
	}

	public void setmVideoId(String mVideoId) {
		this.mVideoId = mVideoId;
	}

	public String getmVideoName() {
		return mVideoName;
	}

	public void setmVideoName(String mVideoName) {
		this.mVideoName = mVideoName;
	}

	public String getmRecimgUrl() {
		return mRecimgUrl;
	}

	public void setmRecimgUrl(String mRecimgUrl) {
		this.mRecimgUrl = mRecimgUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getmWatchTime() {
		return mWatchTime;
	}

	public void setmWatchTime(int mWatchTime) {
		this.mWatchTime = mWatchTime;
	}

	public int getmTotalTime() {
		return mTotalTime;
	}

	public void setmTotalTime(int mTotalTime) {
		this.mTotalTime = mTotalTime;
	}

	public long getmUpdateTime() {
		return mUpdateTime;
	}

	public void setmUpdateTime(long mUpdateTime) {
		this.mUpdateTime = mUpdateTime;
	}

}
