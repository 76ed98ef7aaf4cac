/*
 * Each response with a listener set triggers one of these; success needs a quality list.
 */
package com.torlato.play;

/**
 * 直播播放数据请求的返回接口
 */
public interface PlayDataListener {

	public void onPlayDataFailed();

	public void onPlayDataSuccess();

}
