package com.qihoo.download;

/**
 * Told by a task manager when one of its tasks starts, makes progress or finishes.
 */
public interface TaskStateListener {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task);

    void onFinish(DownloadTask task);
}
