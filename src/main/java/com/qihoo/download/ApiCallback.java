/*
 * Callback contract with start, finish and error hooks, each given a DownloadTask.
 */
package com.qihoo.download;

public interface ApiCallback {

    void onStart(DownloadTask task);

    void onFinish(DownloadTask task);

    void onError(DownloadTask task);
}
