/*
 * Runs a download either as one inherited single-thread transfer or as several segment threads
 * writing into one temporary file. In multi-thread mode a probe thread first requests the whole
 * file, and its response decides between setting up segments (resuming a saved segment record when
 * possible) and dropping to single-thread mode. Segment threads report back through the listener
 * callbacks, which advance the segment store, save it at most every 300 ms and refill free thread
 * slots through initConnection2 until no segment is left, when the temp file is renamed to the
 * save path. The downloadThreads list is the shared state, and every change to it is made under
 * its lock.
 */
package com.qihoo.download;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.download.cache.FileCache;
import com.qihoo.download.cache.FileUtils;
import com.qihoo.download.cache.Md5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a file over http with several threads, one segment per thread,
 * and falls back to a single thread when the server does not answer with a partial response.
 */
public class MultiThreadDownloader extends HttpDownloadThread implements DownloadThreadListener {

    private static final String TAG = "HttpMutilThreadDownload";

    /**
     * Segment threads currently running; the list is also the lock guarding thread starts,
     * removals and slot refills.
     */
    private List<HttpDownloadThread> downloadThreads = null;
    /**
     * Number of parallel threads; 1 selects the inherited single-thread path, and it is forced
     * back to 1 when the server ignores ranges.
     */
    private int numOfThreads = 1;
    private String unfinishedFileSuffix;
    /**
     * True until the first partial response is handled, so segments are prepared only once.
     */
    private boolean checkRange = true;
    /**
     * Bytes per segment; 30 MB by default, switched to 50 MB for large files and left at that
     * value afterwards.
     */
    private long segmentSize;
    private long contentLength;
    private int segmentCount;
    /**
     * Time of the last segment record save, used to throttle saves.
     */
    private long lastSaveTime;
    private SegmentStore segmentInfo;
    private String tempFileName;
    /**
     * Bytes already on disk from a resumed segment record, computed once when segments are
     * prepared.
     */
    private long currentProgress;


    public MultiThreadDownloader(String url, String savePath, int maxRetryTimes) {
        super(url, savePath, maxRetryTimes);
        downloadThreads = new ArrayList<>();
        this.savePath = savePath;
        this.url = url;
        // 31457280 bytes is 30 MB, the default segment size.
        this.segmentSize = 31457280L;
    }


    /**
     * With more than one thread, starts a probe over the whole file (end -1) into the save path;
     * its response in onResponseReceived decides how the download continues.
     */
    @Override
    protected void download2() {
        Log.i(TAG, "startDownload() mDownloadThreadCount: " + numOfThreads);
        if (numOfThreads == 1) {
            super.download2();
        } else {
            // Reset so that the probe's first partial response sets up the segments.
            checkRange = true;
            startNewDownloadThread(savePath, 0, -1);
        }

    }

    /**
     * Takes effect on the next download2 call, which reads the count to choose the path.
     */
    public void setThreadCount(int count) {
        this.numOfThreads = count;
    }


    /**
     * Frees the finished thread's slot and lets initConnection2 start the next unfinished segment
     * or, once none is left and no thread runs, finish the download.
     */
    @Override
    public void onThreadFinished(DownloadThread downloadThread) {
        Log.e(TAG, "onThreadSucess downloadThread: " + downloadThread
                + ", id: " + downloadThread.index + ", start: " + downloadThread.startPosition + ", end: " + downloadThread.endPosition
                + ",mFinishedSize: " + currentProgress);

        synchronized (downloadThreads) {
            if (downloadThreads.contains(downloadThread)) {
                downloadThreads.remove(downloadThread);
            }
            // Called while still holding the lock, so no other callback can change the list
            // between removal and refill.
            initConnection2();
        }

    }

    /**
     * Failure is reported only when the failing thread was the last one running; otherwise it is
     * just dropped, and its segment stays incomplete, so a later refill may pick it up again.
     */
    @Override
    public void onThreadFailed(DownloadThread downloadThread, int error) {
        synchronized (downloadThreads) {
            Log.e(TAG, "onThreadFail downloadThread: " + downloadThread
                    + ", errorCode: " + error
                    + ", mMutilDownloadThreads: " + downloadThreads);

            downloadThreads.remove(downloadThread);
            if (downloadThreads.size() > 0) { // 还在下载其他的分段
                return;
            }
        }
        // The error code of the last failing thread becomes the downloader's error.
        errorCode = error;
        notifyFailed();
    }

    /**
     * Moves the segment's stored start forward by delta, so a resumed run continues from the first
     * unwritten byte, then passes the progress on.
     */
    @Override
    public void onThreadProgress(DownloadThread downloadThread, long delta) {
        if (segmentInfo != null) {
            segmentInfo.advanceStartPos(downloadThread.index, delta);
        }
        notifyProgress(delta);

        if (!stopped) {
            // retryDownload returns true at most once per 300 ms, so the segment record is written
            // at that rate rather than on every chunk.
            if (retryDownload()) {
                saveSegmentInfo(extraHeader, tempFileName);
            }

        } else {
            // After cancel, any thread still reporting progress is cancelled too.
            downloadThread.cancel();
            Log.e(TAG, "onDownloadSizeChanged stop: " + stopped + ", nothing to do !!!");
        }
    }

    /**
     * In multi-thread mode only the first partial response is acted on: the total size sets up the
     * segments, the listener gets the response with the resumed byte count, and the probe thread
     * is discarded before segment threads start.
     */
    @Override
    public void onResponseReceived(DownloadThread downloadThread, ResponseInfo info) {
        Log.i(TAG,
                "onResponseReturned() isCheckRange: " + checkRange
                        + ", mDownloadThreadCount: " + numOfThreads + ", info: " + info.toString());

        if (numOfThreads > 1) {
            if (info != null && info.isPartial()) {
                if (checkRange) {
                    checkRange = false;
                    //第一次获取206状态时，需要设置好切割信息
                    prepareDownload(info.getTotalSize());
                    // Tells the listener how many bytes a resumed record already covers.
                    info.setFinishedSize(currentProgress);

                    notifyResponse(info);

                    synchronized (downloadThreads) {
                        // The probe is removed before the refill so its slot counts as free.
                        downloadThreads.remove(downloadThread);
                    }
                    downloadThread.cancel();
                    initConnection2();
                }
            } else {//当前网络返回的不是206，则降到单线程下载
                Log.e(TAG, "onResponseReturned info.isPartial(): " + info.isPartial()
                        + ", ready to single thread download");

                // Fallback: stop every segment thread, mark the store stopped, delete both the
                // saved record and the temp file so no stale resume data remains, then restart as
                // a single-thread download.
                numOfThreads = 1;
                isListenerStopped();
                if (segmentInfo != null) {
                    segmentInfo.setStopped(true);
                }
                FileCache.deleteFile(extraHeader, tempFileName);
                FileUtils.deleteFile(getTempFilePath());
                super.download2();
            }
        } else {
            // In single-thread mode the response is passed on unchanged.
            notifyResponse(info);
        }
    }

    /**
     * Threads are registered and started only while not stopped, so no new segment begins after
     * cancel.
     */
    private void startDownloadThread(HttpDownloadThread downloadThread, long start, long end) {
        downloadThread.setDownloadPosition(start, end);
        downloadThread.setListener(this);
        downloadThread.setRequestHeaders(getRequestHeaders());
        Log.i(TAG, "startDownloadThread downloadThread: " + downloadThread + ", mIsStop: " + stopped);
        if (!stopped) {
            synchronized (downloadThreads) {
                downloadThreads.add(downloadThread);
            }
            downloadThread.start();
        }
    }

    /**
     * Plain thread used as the probe in download2.
     */
    private void startNewDownloadThread(String savePath, long start, long end) {
        HttpDownloadThread downloadThread = new HttpDownloadThread(url, savePath, maxRetryTimes);
        startDownloadThread(downloadThread, start, end);
    }

    /**
     * Segment threads write into the temp file from the segment's current start to its end; a
     * completed segment is skipped and no thread starts.
     */
    private void startRandomHttpDownloadThread(int segmentIndex) {
        if (segmentInfo != null) {
            Segment info = segmentInfo.getSegment(segmentIndex);
            Log.i(TAG, "startRandomHttpDownloadThread info: " + info);
            if (info != null) {
                if (info.isComplete()) {
                    Log.e(TAG, "startHttpDownloadThread has finished startPosition: " + info.startPos
                            + ", endPosition: " + info.endPos);

                } else {
                    RandomDownloadThread downloadThread = new RandomDownloadThread(url, getTempFilePath(), maxRetryTimes);
                    downloadThread.index = segmentIndex;
                    startDownloadThread(downloadThread, info.startPos, info.endPos);
                }
            } else {
                Log.e(TAG, "startRandomHttpDownloadThread error !!!!!");
            }
        }
    }


    /**
     * Order matters: the segment count must be known before the store is built, and the finished
     * size can only be summed once segments exist.
     */
    private void prepareDownload(long contentLength) {
        this.contentLength = contentLength;
        segmentCount = calcSegmentCount(contentLength);
        initSegmentInfo(segmentCount);
        currentProgress = calcFinishedSize();
        Log.i(TAG, "startMutiThreadDownload() mContentLength: " + this.contentLength
                + ", mSegmentCount: " + segmentCount + ", mFinishedSize: " + currentProgress);
    }

    /**
     * With the 30 MB default, 100 MB gives 3 full segments plus a 10 MB remainder, so 4; 93 MB
     * gives 3 with the 3 MB remainder folded into the last; a 4 MB file gives 0, raised to 1. A
     * 500 MB file uses 50 MB segments and gets 10.
     */
    private int calcSegmentCount(long contentLength) {
        // files above 400 MB are split into 50 MB segments
        if (contentLength > 419430400L) {
            segmentSize = 52428800L;
        }

        int segmentCount = (int) (contentLength / segmentSize);
        int remainder = (int) (contentLength % segmentSize);
        // a remainder above 5 MB gets a segment of its own
        if (remainder > 5242880L) {
            segmentCount++;
        }
        if (segmentCount < 1) {
            segmentCount = 1;
        }
        return segmentCount;
    }

    /**
     * Runs only once per downloader. The record name is the MD5 hex of the save path, so the same
     * target finds its record again under the extraHeader directory.
     */
    private void initSegmentInfo(int segmentCount) {
        if (null == segmentInfo) {
            segmentInfo = new SegmentStore(segmentCount);

            tempFileName = Md5Utils.md5Hex(savePath.getBytes());
            Log.i(TAG, "initSegmentInfo mSavePath: " + savePath
                    + ", dir: " + extraHeader + ", fileName: " + tempFileName);
            boolean deserialized = false;
            String content = FileCache.readFile(extraHeader, tempFileName, false);

            // A record is used only while the temp file it describes still exists; otherwise the
            // record is deleted and fresh segments are made.
            if (!TextUtils.isEmpty(content)) {

                File file = new File(getTempFilePath());
                if(file.exists()) {
                    deserialized = segmentInfo.deserialize2(content);
                } else {
                    Log.e(TAG, "initSegmentInfo has delete file: " + file.getAbsolutePath()
                            + ", ready to delete cache file");
                    FileCache.deleteFile(extraHeader, tempFileName);
                }

            }
            // Fresh segments are also made when the record is missing or fails to parse.
            if (!deserialized) {
                createSegments(segmentCount);
            }
        }
    }

    /**
     * Segment i spans i*segmentSize to (i+1)*segmentSize-1, and the last one runs to
     * contentLength-1 to take any remainder; with 93 MB and 30 MB segments the third covers 60 MB
     * up to the final byte.
     */
    private void createSegments(int segmentCount) {
        if (null != segmentInfo) {
            for (int i = 0; i < segmentCount; i++) {
                long st = i * segmentSize;
                long end;
                if (this.segmentCount == i + 1) {//最后一段
                    end = contentLength - 1;
                } else {
                    end = (i + 1) * segmentSize - 1;
                }
                segmentInfo.addSegment(i, st, end);
            }
        }
    }

    /**
     * Matches on the thread's segment index, under the same lock as the list changes.
     */
    private boolean isSegmentRunning(int segIndex) {
        synchronized (downloadThreads) {
            for (DownloadThread downloadThread : downloadThreads) {
                if (downloadThread.index == segIndex) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Cancels every running thread and empties the list.
     */
    private void isListenerStopped() {
        synchronized (downloadThreads) {
            Log.i(TAG, "stopHttpThread()() mMutilDownloadThreads：" + downloadThreads + ", mIsStop: " + stopped);
            for (HttpDownloadThread downloadThread : downloadThreads) {
                downloadThread.cancel();
                Log.i(TAG, "stopThread() thread：" + downloadThread);
            }
            downloadThreads.clear();
        }
        Log.i(TAG, "stopHttpThread() mFinishedSize：" + currentProgress);
    }

    /**
     * The suffix comes from classifyError; segment threads and the final rename both use this
     * path.
     */
    private String getTempFilePath() {
        return savePath + unfinishedFileSuffix;
    }

    /**
     * Returns true and records the time when more than 300 ms have passed since the last true
     * result; as lastSaveTime starts at 0, the first call returns true.
     */
    private boolean retryDownload() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSaveTime > 300) {
            lastSaveTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Returns the lowest segment index that is neither complete nor being downloaded, or -1 when
     * there is none or no store exists.
     */
    private int nextUnfinishedSegment() {
        if (segmentInfo != null) {
            for (int i = 0; i < segmentCount; ++i) {
                if (!segmentInfo.isSegmentCompleted(i) && !isSegmentRunning(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * On success the record is deleted and the temp file renamed to the save path before listeners
     * hear of the finish; a missing store or any incomplete segment reports failure instead.
     */
    private void finishDownload() {
        if (isAllSegmentsFinished()) {
            FileCache.deleteFile(extraHeader, tempFileName);
            new File(getTempFilePath()).renameTo(new File(savePath));
            super.notifyFinished();
        } else {
            super.notifyFailed();
        }
    }

    /**
     * False when no store exists; true only if every segment reports complete.
     */
    private boolean isAllSegmentsFinished() {
        boolean result = false;
        if (segmentInfo != null) {
            result = true;
            for (int i = 0; i < segmentCount; ++i) {
                if (!segmentInfo.isSegmentCompleted(i)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Each segment's progress is its stored start minus its original start, index*segmentSize;
     * with 30 MB segments, segment 2 stored at 70 MB has 10 MB done. This relies on segments
     * starting at multiples of segmentSize.
     */
    private long calcFinishedSize() {
        long result = 0;
        if (segmentInfo != null) {
            for (int i = 0; i < segmentCount; ++i) {
                Segment info = segmentInfo.getSegment(i);
                if (null != info) {
                    result += info.startPos - (long) info.index * segmentSize;
                }
            }
        }
        return result;
    }


    /**
     * Fills free thread slots: with 3 threads and 1 running it asks for up to 2 more segments.
     * When no segment is left and no thread runs it finishes the download; when the rest are
     * already running it waits for their callbacks.
     */
    protected void initConnection2() {
        synchronized (downloadThreads) {

            Log.i(TAG, "download() mThreadCount: " + numOfThreads
                    + ", mMutilDownloadThreads.size(): " + downloadThreads.size());

            for (int i = downloadThreads.size(); i < numOfThreads; i++) {
                int index = nextUnfinishedSegment();
                Log.i(TAG, "download() index: " + index
                        + ", mMutilDownloadThreads.size(): " + downloadThreads.size());
                if (index != -1) {
                    startRandomHttpDownloadThread(index);
                } else if (downloadThreads.isEmpty()) {
                    // all tasks finished, finish task
                    finishDownload();
                    break;
                } else {
                    // this case means no free thread and all waiting tasks running on threads
                    // do nothing
                    break;
                }
            }
        }
    }


    /**
     * Synchronized on the downloader, so concurrent progress callbacks cannot write the record
     * through this method at the same time. Skipped after stop, and an empty serialization is not
     * written.
     */
    public synchronized void saveSegmentInfo(String dir, String fileName) {
        Log.i(TAG, "saveSegmentInfo mIsStop: " + stopped + ", dir: " + dir + ", fileName: " + fileName);
        if (stopped) {
            return;
        }

        if (segmentInfo != null) {
            String content = segmentInfo.serialize();
            if (!TextUtils.isEmpty(content)) {
                FileCache.writeFile(dir, fileName, content);
            }
        }
    }

    @Override
    public void cancel() {
        // stopped is set first so progress callbacks and thread starts see it while threads are
        // being cancelled.
        stopped = true;
        if (numOfThreads == 1) {
            super.cancel();
        } else {
            isListenerStopped();
        }
    }

    /**
     * Sets the suffix appended to the save path to form the temp file path.
     */
    public void classifyError(String error) {
        unfinishedFileSuffix = error;
    }


}
