/*
 * Holds the state of one download shared between task and manager: a numeric status, save path,
 * sizes, speed and error code. The mark methods and reset set the status, and the is methods read
 * it. The three notify methods forward to the ApiCallback listener's onStart, onFinish and
 * onError, and do nothing when no listener is set. The default thread callbacks only notify.
 */
package com.qihoo.download;

import java.util.List;

public abstract class DownloadTask
        implements DownloadThreadListener
{
    // 10 idle, 20 downloading, 30 stopped, 50 failed, 60 finished, 70 deleted, 80 suspended
    protected int status = 10;
    protected String savePath;
    protected StatusChecker networkChecker;
    protected ApiCallback taskListener;
    protected long totalSize;
    protected long downloadedSize;
    protected int speed;
    protected String userAgent;
    /**
     * Starts at 6, the code prepareDownload reports when the path or URLs are missing.
     */
    protected int errorCode = 6;

    protected List<String> urls;
    /**
     * Number of URLs fixed at prepare time; it can differ from urls.size() when URLs are added
     * later.
     */
    protected int urlCount;

    protected String fileName;

    /**
     * Back to 10 (idle), the status the manager's findIdleTask looks for.
     */
    public void reset() {
        this.status = 10;
    }

    @Override
    public void onThreadFinished(DownloadThread thread)
    {
        notifyTaskChanged();
    }

    @Override
    public void onThreadFailed(DownloadThread thread, int errorCode) {
        notifyTaskChanged();
    }

    @Override
    public void onThreadProgress(DownloadThread thread, long downloadedSize) {
        notifyTaskProgress();
    }

    public void setTaskListener(ApiCallback taskListener) {
        this.taskListener = taskListener;
    }

    public void setNetworkChecker(StatusChecker networkChecker) {
        this.networkChecker = networkChecker;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void markDownloading() {
        this.status = 20;
    }

    public void markStopped() {
        this.status = 30;
    }

    public void markDeleted() {
        this.status = 70;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isDownloading() {
        return this.status == 20;
    }

    public boolean isIdle() {
        return this.status == 10;
    }

    public boolean isFinished() {
        return this.status == 60;
    }

    public boolean isFailed() {
        return this.status == 50;
    }

    public boolean isSuspended() {
        return this.status == 80;
    }

    public boolean isStopped() {
        return this.status == 30;
    }

    public boolean isDeleted() {
        return this.status == 70;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    protected void notifyTaskChanged() {
        if (this.taskListener != null)
            this.taskListener.onStart(this);
    }

    protected void notifyTaskProgress() {
        if (this.taskListener != null)
            this.taskListener.onFinish(this);
    }

    protected void notifyTaskDone() {
        if (this.taskListener != null)
            this.taskListener.onError(this);
    }
}
