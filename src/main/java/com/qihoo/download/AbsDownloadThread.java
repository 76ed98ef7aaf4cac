/*
 * Base thread for one download from a URL to a save path, with an optional byte range. run calls
 * the subclass's startDownload on this thread. The subclass reports progress, response info,
 * success and failure through the protected on methods, which forward them to a single
 * IDownloadThreadListener.
 */
package com.qihoo.download;

import android.util.Log;

public abstract class AbsDownloadThread extends Thread {
    protected static final int NO_ERROR = -1;
    protected int mId;
    protected String mDownloadUrl;
    protected String mSavePath;
    protected int mErrorCode;
    protected IDownloadThreadListener mThreadListener;
    protected long mFileStart = 0;
    protected long mFileEnd = 0;
    protected String mCacheDir;

    public AbsDownloadThread(String url, String savePath) {
        mDownloadUrl = url;
        mSavePath = savePath;
    }

    public void setDownloadThreadListener(IDownloadThreadListener threadListener) {
        mThreadListener = threadListener;
    }

    @Override
    public void run() {
        // This constructor passes no Runnable to Thread, so super.run does nothing and all the
        // work is in startDownload.
        super.run();
        startDownload();
    }

    protected abstract void startDownload();

    public abstract void stopDownload();

    /**
     * Only stores and logs the range; both ends default to 0.
     */
    public void setDownloadPostion(long start, long end) {
        mFileStart = start;
        mFileEnd = end;
        Log.d("zj", "setDonloadPostion start: " + start + ", end: " + end);
    }

    /**
     * Callbacks are dropped while no listener is set; onDownloadError passes the current
     * mErrorCode, which starts at 0, not NO_ERROR.
     */
    protected void onDownloadError() {
        if (mThreadListener != null) {
            mThreadListener.onThreadFail(this, mErrorCode);
        }
    }

    protected void onDownloadSuccess() {
        if (mThreadListener != null) {
            mThreadListener.onThreadSucess(this);
        }
    }

    /**
     * Forwards to onResponseReturned.
     */
    protected void onLengthReturned(ResponseInfo responseInfo) {
        if (mThreadListener != null) {
            mThreadListener.onResponseReturned(this, responseInfo);
        }
    }

    protected void onSizeChanged(long downFileSize) {
        if (mThreadListener != null) {
            mThreadListener.onDownloadSizeChanged(this, downFileSize);
        }
    }

    public String getSavePath() {
        return mSavePath;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setCacheDir(String cacheDir) {
        mCacheDir = cacheDir;
    }

    /////////////////////////////////////////Download Thread listener////////////////////////////////////
    public interface IDownloadThreadListener {
        public void onDownloadSizeChanged(AbsDownloadThread downloadThread, long downloadSize);

        public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo responseInfo);

        public void onThreadSucess(AbsDownloadThread downloadThread);

        public void onThreadFail(AbsDownloadThread downloadThread, int errorCode);
    }
}
