/*
 * Start and pause commands the surface manager issues around surface destruction and
 * re-attachment.
 */
package com.qihoo.qplayer.receiver;

/**
 * 
 * @ClassName: ISurfaceCommandReceiver
 * @Description: 用于surface和mediaplayer访问的接口
 * 
 */
public interface ISurfaceCommandReceiver {
	
	void start() throws IllegalStateException;
	
	void pause() throws IllegalStateException;

}
