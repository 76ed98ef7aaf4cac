/*
 * Calling the empty ensureLoaded forces class loading, which once loads the native libraries and,
 * on success, static-initialises the player.
 */
package com.qihoo.qplayer.utils;

import com.qihoo.qplayer.QMediaPlayer;

public class LibraryLoader {
  public LibraryLoader() {}

  public static void ensureLoaded() {}

  static {
    boolean bRetk = LibUtils.loadNativeLibs();
    QihooLog.a("QUtils", "loadCommonLibrary", "loaded:" + bRetk);
    if (bRetk) {
      QMediaPlayer.staticInit();
    }
  }
}
