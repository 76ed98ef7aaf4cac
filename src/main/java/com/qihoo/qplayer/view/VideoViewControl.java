package com.qihoo.qplayer.view;

import com.qihoo.qplayer.listener.ProgressListener;

/**
 * Video View control interface
 */

public interface VideoViewControl {
	
	/* Notify user command receiver excute user command */
    public void setUserCommandReceiver(ProgressListener listener);
    
    /* similar player API */
	public void reset();
	/**
	 * The type is Object, so each implementation decides which kinds of source it accepts.
	 */
	public void setDataSource(Object path);
	public void setVideoSize(int width, int height);
	public void start();
	/**
	 * Despite its name, the argument is the target position.
	 */
	public void seekTo(int duration);
	public void stop();
	public void pause();
	public void release();
	
	/* VideoView */
    public void show2();
    public void hide();
    public void setDuration(int timeTotal);
    public void setViewEnabled(boolean enable);
}
