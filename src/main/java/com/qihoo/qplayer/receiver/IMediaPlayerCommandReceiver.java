/*
 * Commands the control layer and callers send to the media player: data sources given as one
 * string, URL arrays with optional headers and a default index, or DRM info, plus transport,
 * suspend and resume, release, duration, configuration and a hardware-decoding query.
 */
package com.qihoo.qplayer.receiver;

import com.qihoo.qplayer.bean.IDrmInfo;
import com.qihoo.qplayer.bean.IMediaPlayerConfig;

import java.util.Map;

/**
 * 
 * @ClassName: IMediaPlayerCommandReceiver
 * @Description: 用于control和调用者访问mediaplayer的接口
 */
public interface IMediaPlayerCommandReceiver {

	/**
	 * The default index selects which entry of the array plays first.
	 */
	void playDataSource(String[] videoInfo, Map<String, String> HeaderInfo,
			int defaultIndex) throws IllegalArgumentException;

	void playDataSource(String videoInfo) throws IllegalArgumentException;

	void playDataSource(String[] directUrl, int defaultIndex) throws IllegalArgumentException;

	void playDataSource(String[] directUrl, Map<String, String> HeaderInfo) throws IllegalArgumentException;

	void playDataSource(IDrmInfo drmInfo) throws IllegalArgumentException;

	void playDataSource(String[] directUrl) throws IllegalArgumentException;

	void pause() throws IllegalStateException;

	void suspend();

	void resume();

	void stop() throws IllegalStateException;

	void release();

	int getDuration();

	void start() throws IllegalStateException;

	/**
	 * The position is given in milliseconds, as the parameter name says.
	 */
	void seekTo(int msec) throws IllegalStateException;

	void setMediaPlayerConfig(IMediaPlayerConfig config);

	boolean isHardDecoding();
}
