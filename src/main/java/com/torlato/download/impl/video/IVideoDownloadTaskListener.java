/*
 * Adds a callback that video tasks call when their DownloadInfo should be saved.
 */
package com.torlato.download.impl.video;

import com.qihoo.download.AbsDownloadTask;
import com.qihoo.download.IDownloadTaskListener;

public interface IVideoDownloadTaskListener extends IDownloadTaskListener{
    public void onSaveDownloadInfo(AbsDownloadTask task);
}
