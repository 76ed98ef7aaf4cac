package com.qihoo.qplayer.receiver;

/**
 * 
 * @ClassName: ISurfaceHolderCallBackReceiver
 * @Description: 用于surfaceRender和control访问的接口
 * 
 */
public interface ISurfaceHolderCallBackReceiver {

	/**
	 * Invoked immediately after the Surface is created.
	 */
	void onSurfaceCreated();

	/**
	 * Invoked immediately after the Surface has changed.
	 */
	void onSurfaceChanged();

	/**
	 * Invoked immediately before the Surface is to be destroyed.
	 */
	void onSurfaceDestroyed();

}
