/*
 * Start, pause and millisecond seek commands passed from the user to the control layer.
 */
package com.qihoo.qplayer.receiver;

/**
 * 
 * @ClassName: IUserCommandReceiver
 * @Description: 用于user和control访问的接口
 * 
 */
public interface IUserCommandReceiver {
	
	void start() throws IllegalStateException;
	
	void pause() throws IllegalStateException;
	
	void seekTo(int msec) throws IllegalStateException;

}
