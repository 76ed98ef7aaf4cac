/*
 * A favorite video record with bean-style getters and setters over public fields, ordered so the
 * most recently created favorite comes first. The convenience constructor fills the display fields
 * and fixes mCid to "1". mCreateTime, mScore, status and isVip keep their Java defaults until set.
 */
package com.torlato.database.entity;

import com.qihoo.persistence.Column;
import com.torlato.model.BaseModel;

public class FavoriteInfo extends BaseModel implements Comparable<FavoriteInfo>{
	public String mVideoId; //视频id
	public String mCoverUrl;
	public String mCid;
	public String mInfo1; //视频eposide
	public String mInfo2; //info2(集数)
	public long mCreateTime; //收藏时间
	public String mTitle;
	public String mScore;
	public String status;
	public boolean isVip;
	
	@Column
	public boolean isChecked;
		
	/**
	 * Leaves every field at its Java default.
	 */
	public FavoriteInfo(){
		
	}
	
	/**
	 * mCreateTime stays 0 here, so a record built this way sorts after any record with a positive
	 * creation time until that time is set.
	 */
	public FavoriteInfo(String mVideoId, String mTitle, String coverUrl,
			String eposide, String info2) {
		this.mCid = "1";
		this.mVideoId = mVideoId;
		this.mTitle = mTitle;
		this.mCoverUrl = coverUrl;
		this.mInfo1 = eposide;
		this.mInfo2 = info2;
	}
	public boolean isVip() {
		return isVip;
	}
	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}
	public  String getmScore() {
		return mScore;
	}

	public void setmScore(String mScore) {
		this.mScore = mScore;
	}

	
	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getmVideoId(){
		return mVideoId;
	}
	
	public void setmVideoId(String mId){
		this.mVideoId = mId;
	}
	
	public String getmCoverUrl(){
		return mCoverUrl;
	}
	
	public void setmCoverUrl(String coverUrl){
		this.mCoverUrl = coverUrl;
	}
	
	public String getmCid(){
		return mCid;
	}
	
	public void setmCid(String mCid) {
		this.mCid = mCid;
	}
	
	public String getmInfo1(){
		return mInfo1;
	}
	
	public void setmInfo1(String info1) {
		this.mInfo1 = info1;
	}
	
	public String getmInfo2(){
		return mInfo2;
	}
	
	public void setmInfo2(String info2) {
		this.mInfo2 = info2;
	}
	
	public long getmCreateTime(){
		return mCreateTime;
	}
	
	public void setmCreateTime(long createTime){
		this.mCreateTime = createTime;
	}
	
	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public int compareTo(FavoriteInfo f) {		
		// The reversed arguments give descending order: a record created at 200 sorts before one
		// created at 100.
		return  Long.compare(f.mCreateTime, mCreateTime);
	}


}
