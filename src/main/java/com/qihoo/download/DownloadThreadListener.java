/*
 * Callbacks a DownloadThread makes to its listener for the response, progress, success and failure
 * of one fetch.
 */
package com.qihoo.download;

public abstract interface DownloadThreadListener
{
    public abstract void onThreadFinished(DownloadThread thread);

    public abstract void onThreadFailed(DownloadThread thread, int errorCode);

    public abstract void onThreadProgress(DownloadThread thread, long downloadedSize);

    public abstract void onResponseReceived(DownloadThread thread, ResponseInfo response);
}
