/*
 * Carries what the player screen needs for one video: ids, title, URLs, local-file state, the
 * multi-site source set and arbitrary extra data. It is a plain mutable holder. Each setter stores
 * its argument as given and each getter returns the stored reference, with no checks or copies.
 * getPlaySource is the one derived value, choosing between the reference URL and the selected
 * site's default play link.
 */
package com.torlato.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放页面要使用的播放数据源
 */
public class PlayerInfo implements Serializable {
	private static final long serialVersionUID = -684149940411377957L;
	private String videoId = null;// 视频id
	private String refUrl = null;// 视频播放URL
	private String videoTitle = null;// 视频标题
	private boolean isLocalfile = false;// 判断是否为本地播放，否则为WEB在线播放
	private long playtimeStamp = 0;// 播放之前的时间戳
	private VideoWebSites info = null;// 多视频播放源的数据
	private String xstmUrl = null;// 记录媒体url地址
	/**
	 * Public field that starts at 0; nothing in this class changes it or checks its range.
	 */
	public int playSegmentIndex = 0;// 当前播放的子片段段序号
	private String playUrl = null;//在线播放地址
	private String coverUrl = null;// 视频封面
	private String jsonPlayData;
	/**
	 * Stored and returned by reference, so changes to the list are seen by everyone holding it.
	 */
	private ArrayList<String> localMeidaFile = null;//本地媒体文件
	private Object mExtraData;

	/**
	 * 获取媒体源的url
	 */
	public String getXstmUrl() {
		return xstmUrl;
	}
	
	public ArrayList<String> getLocalMeidaFile(){
		return localMeidaFile;
	}
	
	/**
	 * 实际的子片段是否为本地文件
	 */
	public boolean getIsLocalFile() {
		return isLocalfile;
	}
	
	/**
	 * 获取指定的WEB站点播放源，若没有站点信息返回RefURL
	 */
	public String getPlaySource() {
		// With no site info set, the raw refUrl is returned, which may be null. Otherwise the
		// selected site's default play link is returned and refUrl is ignored.
		return info == null ? refUrl : info.getSelectedWebsiteInfo()
				.getDefaultPlaylink();
	}


	public String getPlayUrl() {
		return playUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public String getVideoTitle() {
		return videoTitle;
	}


	/**
	 * 获取播放开始时间戳
	 */
	public long getPlayTimeStamp() {
		return playtimeStamp;
	}

	/**
	 * 设置视频多集信息源
	 * 
	 * @param info
	 */
	public void setVideoWebSite(VideoWebSites info) {
		this.info = info;
	}

	/**
	 * 获取视频多集信息源
	 */
	public VideoWebSites getVideoWebSite() {
		return info;
	}

	/**
	 * 设置播放开始时间戳
	 * 
	 * @param timestamp
	 */
	public void setPlayTimeStamp(long timestamp) {
		this.playtimeStamp = timestamp;
	}

	public void setRefUrl(String value) {
		refUrl = value;
	}
	
	public void setPlayUrl(String value){
		playUrl = value;
	}


	public void setVideoId(String string) {
		this.videoId = string;
	}

	public void setVideoTitle(String context) {
		videoTitle =  context;
	}

	public void setIsLocalFile(boolean value) {
		this.isLocalfile = value;
	}

	public void setXstmUrl(String value) {
		xstmUrl = value;
	}
	
	
	public String getJsonPlayData() {
		return jsonPlayData;
	}

	/**
	 * Whatever the parameter name says, the value is stored as the JSON play data that
	 * getJsonPlayData returns.
	 */
	public void setJsonDataSource(String mVideoUrl) {
		this.jsonPlayData = mVideoUrl;
	}
	

	public String getCoverUrl() {
		return coverUrl;
	}
	
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setLocalMeidaFile(ArrayList<String> mMediaFile) {
		this.localMeidaFile = mMediaFile;
	}
	
	/**
	 * Opaque payload that the caller must cast back to the type it stored. Serializing this
	 * PlayerInfo also serializes the stored object, so that object must itself be Serializable.
	 */
	public void setExtraData(Object extraData){
		this.mExtraData = extraData;
	}
	
	public Object getExtraData(){
		return this.mExtraData;
	}
}
