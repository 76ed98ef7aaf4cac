/*
 * Downloads one target file from a list of URLs, each saved as a part named "<savePath>_<index>"
 * that is written through a ".tmp" path and renamed when its thread finishes. prepareDownload
 * builds the save path, sums the bytes already on disk and calls dispatchDownloadThreads. Dispatch
 * starts up to threadCount threads on parts that neither exist nor are being fetched. Thread
 * callbacks keep finishedFileSize current, feed the speed calculator and report to the task
 * listener. When no part is left and no thread runs, a single part is renamed to savePath and the
 * status becomes 60. The threads list is locked around every change to it.
 */
package com.qihoo.download;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.download.cache.FileCache;
import com.qihoo.download.cache.FileUtils;
import com.qihoo.download.cache.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDownloadTask extends DownloadTask
        implements SpeedListener
{
    /**
     * Threads running for this task; the list is also the lock that serializes dispatch, thread
     * callbacks, stop and delete.
     */
    private List<DownloadThread> threads;
    /**
     * Bytes written so far across all parts: seeded from disk by calculateFinishedSize, raised by
     * thread progress and corrected by onResponseReceived.
     */
    protected long finishedFileSize;
    private final int defaultRetryCount;
    private SpeedCalculator speedCalculator;
    /**
     * Maximum number of parts fetched at once by dispatchDownloadThreads; starts at 1.
     */
    private int threadCount;
    /**
     * Passed to each downloader through setThreadCount; computeHttpCount may replace it during
     * prepareDownload.
     */
    private int httpCount;
    protected int retryCount;
    protected HashMap<String, String> headers;

    public BaseDownloadTask()
    {
        this.defaultRetryCount = 3;
        this.retryCount = 3;
        this.speedCalculator = new SpeedCalculator();
        this.threadCount = 1;
        this.httpCount = 1;
        this.speedCalculator.setSpeedListener(this);
        this.threads = new ArrayList();
        this.urls = new ArrayList();
    }

    /**
     * Counts each part by its final file, falling back to its .tmp file when that is missing or
     * empty. Example: part 0 finished at 400 bytes and part 1 with 150 bytes in its .tmp gives
     * 550. Reads urlCount, so it must run after urlCount is set.
     */
    protected long calculateFinishedSize() {
        long finishedFileSize = 0L;
        for (int i = 0; i < this.urlCount; i++) {
            String savePath = getPartPath(i);
            long sz = getFileLength(savePath);
            if (sz == 0L) {
                sz = getFileLength(savePath + ".tmp");
            }
            finishedFileSize += sz;
        }
        return finishedFileSize;
    }

    private void updateSpeed()
    {
        // The calculator takes a new sample at most every 500 ms, so between samples this keeps
        // the previous speed.
        if (this.speedCalculator != null)
            this.speed = this.speedCalculator.calculateSpeed(this.downloadedSize);
    }

    private long getFileLength(String filePath)
    {
        File file = new File(filePath);
        if (file.exists()) {
            return file.length();
        }
        return 0L;
    }

    /**
     * Matches by URL, so when the list holds the same URL twice, both indices count as busy while
     * one of them runs.
     */
    private boolean isUrlDownloading(String url)
    {
        synchronized (this.threads) {
            for (DownloadThread t : this.threads) {
                if (url.equals(t.getUrl()))
                    return true;
            }
            return false;
        }
    }

    protected void renamePartFile() {
        // Only a single-part download is renamed to savePath; with several parts the files keep
        // their indexed names.
        if (this.urlCount == 1) {
            String partPath = getPartPath(0);
            renameFile(partPath, this.savePath);
        }
    }

    /**
     * Returns the first index whose final part file is absent and whose URL no thread is fetching,
     * or -1. A part that has only a .tmp file and no running thread is picked again.
     */
    public int findUnfinishedIndex() {
        for (int i = 0; i < this.urlCount; i++) {
            String savePartPath = getPartPath(i);
            if ((!new File(savePartPath).exists()) && (!isUrlDownloading((String)this.urls.get(i)))) {
                return i;
            }

        }

        return -1;
    }

    /**
     * Status 60 is finished; the listener learns of it through notifyTaskChanged.
     */
    protected void onDownloadFinished()
    {
        Log.i("BaseDownloadTask", "downloadFinish savePath: " + this.savePath);
        this.status = 60;
        notifyTaskChanged();
    }

    protected void deleteAllFiles()
    {
        // A task deleted before prepareDownload has no path yet, so it is built here.
        if (TextUtils.isEmpty(this.savePath)) {
            this.savePath = buildSavePath();
        }

        Log.e("BaseDownloadTask", "deleteAllFile, delete filePath: " + this.savePath);

        if (TextUtils.isEmpty(this.savePath)) {
            return;
        }
        File saveFile = new File(this.savePath);
        // When the final file exists, deletePath is given savePath and the method returns without
        // scanning for part files.
        if (saveFile.exists()) {
            FileUtils.deletePath(this.savePath);
            Log.i("BaseDownloadTask", "deleteFolder mSavePath: " + this.savePath);
            return;
        }

        // Otherwise remove the part files "<savePath>_<index>" left beside it
        File folder = saveFile.getParentFile();
        if (folder == null)
            return;
        File[] files = folder.listFiles();
        if (files == null)
            return;
        if (files.length <= 0)
            return;
        for (File file : files) {
            String filePath = file.getAbsolutePath();
            // Matches by prefix, so every sibling whose path starts with savePath plus an
            // underscore is deleted, .tmp parts included.
            if (!filePath.startsWith(this.savePath + "_")) {
                continue;
            }
            Log.i("BaseDownloadTask", "deleteFile path: " + filePath);
            FileUtils.deleteFile(filePath);
            // the cache entry is keyed by the MD5 of the ".tmp" path
            if (filePath.endsWith(".tmp" + 0)) {
                String url = filePath.substring(0, filePath.length() - String.valueOf(0).length());
                FileCache.deleteFile(this.userAgent, Md5Utils.md5Hex(url.getBytes()));
                Log.i("BaseDownloadTask", "CacheManager delete: " + filePath);
            }
        }
    }

    /**
     * Hook for subclasses to choose the per-file connection count; the base returns the value from
     * setHttpCount. prepareDownload calls it once.
     */
    protected int computeHttpCount() {
        return this.httpCount;
    }

    /**
     * Builds a MultiThreadDownloader with this task's retry count, connection count, user agent
     * and any extra request headers; the thread is not started here.
     */
    protected DownloadThread createDownloadThread(String url, String savePath) {
        MultiThreadDownloader notIdleThread = new MultiThreadDownloader(url, savePath, this.retryCount);
        notIdleThread.setListener(this);
        notIdleThread.setListener(this.networkChecker);
        notIdleThread.setThreadCount(this.httpCount);
        notIdleThread.setExtraHeader(this.userAgent);
        notIdleThread.classifyError("0");
        if (this.headers != null) {
            notIdleThread.setRequestHeaders(this.headers);
        }
        return notIdleThread;
    }

    public void setThreadCount(int count)
    {
        this.threadCount = count;
    }

    /**
     * Callers pass the running finishedFileSize; speed is refreshed before the listener is told.
     */
    protected void updateProgress(long downloadedSize)
    {
        this.downloadedSize = downloadedSize;
        updateSpeed();
        notifyTaskProgress();
    }

    /**
     * Status 20 is set before startDownloadWork because startDownloadFile starts a thread only
     * while isDownloading is true.
     */
    @Override
    public void markDownloading()
    {
        Log.e("BaseDownloadTask", "startDownload downloadStatus: " + this.status);
        super.markDownloading();
        startDownloadWork();
    }

    /**
     * Called right after the status becomes 20.
     */
    protected abstract void startDownloadWork();

    public void addUrl(String url)
    {
        this.urls.add(url);
    }

    protected void startDownloadFile(String url, String savePath)
    {
        // With a network checker set and not finished, the task fails with error 10 and no thread
        // is created.
        if ((this.networkChecker != null) && (!this.networkChecker.isFinished())) {
            this.errorCode = 10;
            this.status = 50;
            notifyTaskChanged();
            return;
        }

        File saveFile = new File(savePath);
        // Creates the parent folders of a new file before its thread writes to it.
        if (!saveFile.exists()) {
            saveFile.getParentFile().mkdirs();
        }
        Log.i("BaseDownloadTask", "downloadFile downloadUrl: " + url + ", savePath: " + savePath + ",mFinishedFileSize : " + this.finishedFileSize);

        DownloadThread thread = createDownloadThread(url, savePath);
        // A thread is added and started only while the task is still downloading, so a stop that
        // lands in between leaves the built thread unstarted.
        synchronized (this.threads) {
            if (isDownloading()) {
                this.threads.add(thread);
                thread.start();
            }
        }
    }

    protected boolean isThreadFileExists(DownloadThread downloadThread) {
        return new File(downloadThread.getSavePath()).exists();
    }

    /**
     * Overridable; the base marks the task failed (50) with the given code and notifies.
     */
    protected void handleFailure(DownloadThread downloadThread, int errorCode) {
        this.errorCode = errorCode;
        this.status = 50;
        notifyTaskChanged();
    }

    public void setHttpCount(int count)
    {
        this.httpCount = count;
    }

    @Override
    public void markStopped()
    {
        // Each thread is cancelled and its listener cleared, then the list is emptied, speed
        // zeroed and status set to 30, all under the same lock.
        synchronized (this.threads) {
            Log.i("BaseDownloadTask", "stopDownload() mThreadList：" + this.threads);
            for (DownloadThread thread : this.threads) {
                thread.cancel();
                thread.setListener(null);
            }
            this.threads.clear();
            this.speed = 0;
            super.markStopped();
            Log.e("BaseDownloadTask", "stopDownload() end mThreadList：" + this.threads);
        }
    }

    protected abstract String buildSavePath();

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    /**
     * Drops the last .tmp suffix, so "a_0.tmp" is renamed to "a_0"; other paths are ignored.
     */
    protected void finishTmpFile(String filePath) {
        if ((filePath != null) && (filePath.endsWith(".tmp"))) {
            String savePath = filePath.substring(0, filePath.lastIndexOf(".tmp"));
            renameFile(filePath, savePath);
        }
    }

    /**
     * Returns false when the source is missing or File.renameTo fails.
     */
    protected boolean renameFile(String srcFilePath, String destFilePath) {
        boolean ret = false;
        File file = new File(srcFilePath);
        if (file.exists()) {
            ret = file.renameTo(new File(destFilePath));
        }
        Log.i("BaseDownloadTask", "renameFileTo src: " + srcFilePath + ", dst: " + destFilePath + ", result: " + ret);
        return ret;
    }

    protected final void prepareDownload()
    {
        this.savePath = buildSavePath();

        if ((TextUtils.isEmpty(this.savePath)) || (this.urls == null) || (this.urls.size() <= 0)) {
            // Calls the DownloadTask version, which only notifies the listener; status and
            // errorCode are left as they are.
            super.onThreadFailed(null, 6);
            return;
        }

        // urlCount must be set before calculateFinishedSize and dispatch, which both loop over it.
        this.urlCount = this.urls.size();
        this.finishedFileSize = calculateFinishedSize();

        this.httpCount = computeHttpCount();
        Log.e("BaseDownloadTask", "downloadFile() mThreadCount: " + this.threadCount + ", mHttpCount: " + this.httpCount + ", mDownloadUrlCount: " + this.urlCount + ", mFinishedFileSize: " + this.finishedFileSize);

        // Status 20 must be in place before dispatch, since startDownloadFile starts no thread
        // otherwise.
        this.status = 20;
        notifyTaskChanged();

        dispatchDownloadThreads();
    }

    protected String toTmpPath(String partPath)
    {
        return partPath + ".tmp";
    }

    /**
     * Reads only the .tmp length, so a part already renamed to its final name reports 0.
     */
    protected long getPartFileSize(int index)
    {
        String partPath = getPartPath(index);
        return getFileLength(partPath + ".tmp");
    }

    @Override
    public void markDeleted()
    {
        // Same teardown as markStopped, but no speed reset; the files are deleted after the lock
        // is released.
        synchronized (this.threads) {
            Log.i("BaseDownloadTask", "deleteDownload() start mThreadList：" + this.threads);
            for (DownloadThread thread : this.threads) {
                thread.cancel();
                thread.setListener(null);
            }
            this.threads.clear();
        }
        // Runs after the threads list is cleared and outside its lock.
        deleteAllFiles();
        super.markDeleted();
        Log.i("BaseDownloadTask", "deleteDownload() end ");
    }

    /**
     * Searches only the first urlCount entries, so URLs added after prepareDownload are not found.
     */
    protected int getUrlIndex(String url) {
        if ((url == null) || ("".equals(url))) {
            return -1;
        }
        for (int i = 0; i < this.urlCount; i++) {
            if (((String)this.urls.get(i)).equals(url)) {
                return i;
            }
        }
        return -1;
    }

    public void clearUrls()
    {
        if (this.urls != null)
            this.urls.clear();
    }

    /**
     * A negative index returns savePath itself; index 2 of "/d/f.apk" gives "/d/f.apk_2".
     */
    protected String getPartPath(int index)
    {
        if (TextUtils.isEmpty(this.savePath)) {
            this.savePath = buildSavePath();
        }

        StringBuilder sb = new StringBuilder(this.savePath);
        if (index >= 0) {
            sb.append("_").append(index);
        }
        return sb.toString();
    }

    /**
     * Reached when the calculator resets after 3 s without a sample, passing 0; the speed is
     * forwarded through notifyTaskDone.
     */
    @Override
    public void onSpeedChanged(int speed)
    {
        Log.i("BaseDownloadTask", "onSpeedChaned speed: " + speed);
        this.speed = speed;
        notifyTaskDone();
    }

    public int getThreadCount()
    {
        return this.threadCount;
    }

    public int getHttpCount()
    {
        return this.httpCount;
    }

    /**
     * Fills free slots up to threadCount. Example: threadCount 3 with one thread running starts at
     * most two new parts. count rises even when startDownloadFile started nothing, which stops the
     * loop from picking the same index forever.
     */
    protected void dispatchDownloadThreads()
    {
        synchronized (this.threads) {
            Log.i("BaseDownloadTask", "download() mThreadCount: " + this.threadCount + ", c.size(): " + this.threads.size());

            int count = this.threads.size();
            while (count < this.threadCount) {
                int downloadIndex = findUnfinishedIndex();
                Log.i("BaseDownloadTask", "download() index: " + downloadIndex);

                if (downloadIndex != -1) {
                    String partPath = getPartPath(downloadIndex);
                    startDownloadFile((String)this.urls.get(downloadIndex), toTmpPath(partPath));
                    count++;
                } else {
                    // nothing left to start; finish once no thread is running
                    if (this.threads.size() == 0) {
                        notifyTaskProgress();

                        // A single finished part becomes the final file before status 60 is
                        // reported.
                        renamePartFile();
                        onDownloadFinished();
                    }

                    break;
                }
            }
        }
    }

    /**
     * If the thread's .tmp file exists it is renamed and more parts are dispatched; if not, the
     * same URL and path are started again.
     */
    @Override
    public void onThreadFinished(DownloadThread downloadThread) {
        Log.i("BaseDownloadTask", "onThreadSucess downloadThread: " + downloadThread + ", downloadThread.mSavePath: " + downloadThread.getSavePath() + ", mFinishedFileSize: " + this.finishedFileSize);

        synchronized (this.threads) {
            this.threads.remove(downloadThread);
            if (isThreadFileExists(downloadThread)) {
                finishTmpFile(downloadThread.getSavePath());
                dispatchDownloadThreads();
            } else {
                startDownloadFile(downloadThread.getUrl(), downloadThread.getSavePath());
            }
        }
    }

    /**
     * Only the failure of the last running thread reaches handleFailure; while others still run, a
     * failure just removes its thread. handleFailure runs outside the lock.
     */
    @Override
    public final void onThreadFailed(DownloadThread downloadThread, int errorCode) {
        synchronized (this.threads) {
            Log.e("BaseDownloadTask", "onThreadFail downloadThread: " + downloadThread + ", downloadThread.mSavePath: " + downloadThread.getSavePath() + ", mThreadList: " + this.threads);

            this.threads.remove(downloadThread);
            if (this.threads.size() > 0) {
                return;
            }
        }
        handleFailure(downloadThread, errorCode);
    }

    /**
     * downloadSize is added to the running total, so it is treated as an increment. If the task is
     * no longer downloading, the calling thread is cancelled when the list is empty; otherwise the
     * whole task is stopped.
     */
    @Override
    public final void onThreadProgress(DownloadThread downloadThread, long downloadSize) {
        this.finishedFileSize += downloadSize;
        if (!isDownloading()) {
            if (this.threads.isEmpty()){
                downloadThread.cancel();
            } else {
                markStopped();
            }
            Log.e("BaseDownloadTask", "task stopped, but thread exist, mDownloadStatus: " + this.status + ", downloadThread: " + downloadThread);
        } else {
            updateProgress(this.finishedFileSize);
        }
    }

    @Override
    public void onResponseReceived(DownloadThread downloadThread, ResponseInfo info)
    {
        long totalSize = info.getTotalSize();
        Log.i("BaseDownloadTask", "onResponseReturned downloadThread: " + downloadThread + ", contentLength: " + totalSize + ", mFinishedFileSize: " + this.finishedFileSize + ", mTotalSize: " + this.totalSize);

        // A non-partial response restarts the part from zero, so the bytes its file held are
        // subtracted. Example: 300 bytes counted from the .tmp are removed, then info's finished
        // size is added.
        if (!info.isPartial()) {
            File saveFile = new File(downloadThread.getSavePath());
            if (saveFile.exists()) {
                this.finishedFileSize -= saveFile.length();
            }
        }

        // Total size comes from the response only for a one-URL task; multi-part tasks keep their
        // own totalSize.
        if ((this.urlCount == 1) && (totalSize > 0L)) {
            this.totalSize = totalSize;
        }
        this.finishedFileSize += info.getFinishedSize();
    }
}
