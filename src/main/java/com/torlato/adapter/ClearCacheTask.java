/*
 * Clears caches on a background handler. It disables and wipes the image loader's disk cache, then
 * deletes the APK cache directory and the crashLog folder under the cache root. Finally it posts a
 * ClearCacheDoneTask to the main handler, which updates the UI.
 */
package com.torlato.adapter;

import android.app.ProgressDialog;

import com.torlato.manager.MainThreadHandler;
import com.torlato.utils.CacheDirManager;

import image.loader.core.ImageLoader;

import java.io.IOException;

class ClearCacheTask implements Runnable {
  final SettingsClickListener outer;
  final ProgressDialog dialog;

  ClearCacheTask(SettingsClickListener param, ProgressDialog dialog) {
    this.outer = param;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    ImageLoader.getInstance().setCacheEnabled(false);
    ImageLoader.getInstance().clearDiskCache();
    String apk_path = CacheDirManager.getInstance().getApkCachePath();
    String crash_path = CacheDirManager.getInstance().rootDir + "/crashLog/";
    try {
      // An IOException in the first delete skips the second. In either case only a stack trace is
      // printed, and the done task is still posted afterwards.
      com.torlato.utils.FileSizeUtils.getInstance().deleteDirectory(apk_path, false);

      com.torlato.utils.FileSizeUtils.getInstance().deleteDirectory(crash_path, false);
    } catch (IOException e) {
      e.printStackTrace();
    }

    //Just wait for 500 milliseconds
    MainThreadHandler.getMainHandler().postDelayed(new ClearCacheDoneTask(this), 500L);
  }

}
