/*
 * Commands to show the preparing, prepared, error and completion states of playback.
 */
package com.qihoo.qplayer.receiver;

/**
 * 
 * @ClassName: IControlViewCommandReceiver
 * @Description: 用于control和调用者访问surface的接口
 * 
 */
public interface IControlViewCommandReceiver {

	void showPreparing();
	
	void showError(Object preparedInfos);
	
	void showPrepared();
	
	void showComplete();
}
