/*
 * VideoLibCache calls these on the main thread with its download task.
 */
package com.qihoo.videolib.cache;

import com.qihoo.download.DownloadTask;

public interface CacheListener {
    void onError(DownloadTask task);

    void onSuccess(DownloadTask task);

    void onFinish(DownloadTask task);
}
