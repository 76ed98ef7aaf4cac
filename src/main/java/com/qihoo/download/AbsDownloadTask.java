/*
 * Base download task that holds the URL, paths, sizes, speed and a numeric status, and listens to
 * its download threads. The status methods only set or test mDownloadStatus; starting or stopping
 * threads is left to subclasses. Thread callbacks are passed on to one IDownloadTaskListener as
 * task-level size or status notifications.
 */
package com.qihoo.download;

import java.util.List;

public abstract class AbsDownloadTask implements AbsDownloadThread.IDownloadThreadListener {
    protected INetworkControll mNetworkControll;
    protected IDownloadTaskListener mDownloadListener;

    protected String mDownloadUrl;
    protected List<String> mDownloadUrls;
    protected int mDownloadUrlCount;

    /**
     * Status codes as tested below are 10 waiting, 20 downloading, 30 stopped, 50 failed, 60
     * downloaded, 70 deleted and 80 terminal; a new task starts as waiting.
     */
    protected int mDownloadStatus = 10;
    protected int mDownloadErrorCode = 6;
    protected String mCacheDir;
    protected String mSavePath;
    protected long mTotalSize;
    protected long mDownloadSize;

    protected int mDownloadSpeed;

    public void setTaskListener(IDownloadTaskListener downloadTaskListener) {
        mDownloadListener = downloadTaskListener;
    }

    /**
     * These methods store a code without checking the current one, so any transition is allowed.
     */
    public void waittingDownload() {
        mDownloadStatus = 10;
    }

    public void startDownload() {
        mDownloadStatus = 20;
    }

    public void stopDownload() {
        mDownloadStatus = 30;
    }

    public void deleteDownload() {
        mDownloadStatus = 70;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public boolean isDownloading() {
        return mDownloadStatus == 20;
    }

    public boolean isDownloadWaitting() {
        return mDownloadStatus == 10;
    }

    public boolean isDownloaded() {
        return mDownloadStatus == 60;
    }

    public boolean isDownloadFailed() {
        return mDownloadStatus == 50;
    }

    public boolean isDownloadTerminal() {
        return mDownloadStatus == 80;
    }

    public boolean isDownloadStoped() {
        return mDownloadStatus == 30;
    }

    public boolean isDownloadDeleted() {
        return mDownloadStatus == 70;
    }

    public void setNetworkControll(INetworkControll networkControll) {
        mNetworkControll = networkControll;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public int getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public int getDownloadErrorCode() {
        return mDownloadErrorCode;
    }

    public void setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
    }

    public abstract int getNextDownloadIndex();

    //////////////////////////////// implements IDownloadThreadListener Listener///////////////////////////////
    @Override
    public void onDownloadSizeChanged(AbsDownloadThread downloadThread, long downloadSize) {
        notifyTaskSizeChanged();
    }

    /**
     * Neither thread callback changes mDownloadStatus or mDownloadErrorCode here, so the listener
     * sees whatever status a subclass set before the call; errorCode is not stored.
     */
    @Override
    public void onThreadFail(AbsDownloadThread downloadThread, int errorCode) {
        notifyTaskStatusChanged();
    }

    @Override
    public void onThreadSucess(AbsDownloadThread downloadThread) {
        notifyTaskStatusChanged();
    }

    @Override
    public abstract void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo responseInfo);

    /**
     * Each notify method does nothing when no listener is set; only one listener is held, and
     * setTaskListener replaces it.
     */
    protected void notifyTaskStatusChanged() {
        if (mDownloadListener != null) {
            mDownloadListener.onTaskStatusChanged(this);
        }
    }

    protected void notifyTaskSizeChanged() {
        if (mDownloadListener != null) {
            mDownloadListener.onTaskDownloadSizeChanged(this);
        }
    }

    protected void notifyTaskSpeedChaned() {
        if (mDownloadListener != null) {
            mDownloadListener.onTaskSpeedSizeChanged(this);
        }
    }
}
