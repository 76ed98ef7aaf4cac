/*
 * Loading this class loads the native libraries and runs the player's static setup only if loading
 * succeeded.
 */
package com.qihoo.qplayer.utils;

import com.qihoo.qplayer.QMediaPlayer;

/**
 * 
 * @ClassName: QUtils
 * 
 */
public class QUtils {
	
	/**
	 * Empty on purpose in effect: calling it forces the static block to run.
	 */
	public static void loadLib(){
		
	}
	
	 static {
			boolean loaded = LibUtils.loadNativeLibs();
			QihooLog.debug("QUtils", "loadCommonLibrary","loaded:"+loaded);
			if (loaded) {
				QMediaPlayer.staticInit();
			}
		}
}
