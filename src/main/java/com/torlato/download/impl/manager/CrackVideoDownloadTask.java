/*
 * Runs one video download whose media URLs must first be resolved from the stored xstm key.
 * startDownloadWork sends the key through an XstmRequest. onTaskResult parses the reply into an
 * XstmBean, sets the total size, registers one URL per video segment and calls prepareDownload.
 * The first server response after each start is checked against the segment size saved in
 * DownloadInfo; a mismatch deletes the partial data and prepares again. A sparse map from URL
 * index to segment length keeps the smallest still-running segment's size persisted, and
 * multi-segment downloads run with one thread until that first check, then get their saved thread
 * count back.
 */
package com.torlato.download.impl.manager;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.qihoo.download.DownloadThread;
import com.qihoo.download.ResponseInfo;
import com.qihoo.xstmcrack.XstmInfo;
import com.qihoo.xstmcrack.request.CallbackTask;
import com.qihoo.xstmcrack.request.TaskCallback;
import com.qihoo.xstmcrack.request.XstmRequest;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.model.XstmBean;

import java.io.File;

public class CrackVideoDownloadTask extends VideoDownloadTask implements TaskCallback {

    /**
     * Pending URL-resolution request. It is nulled on result, stop or delete, and onTaskResult
     * ignores any result whose task is not this exact object.
     */
    private XstmRequest xstmRequest;
    /**
     * Thread count put aside while a multi-segment download runs single-threaded; a value of 0 or
     * 1 means there is nothing to restore.
     */
    private int tempThreadCount;
    /**
     * Volatile so that writes made by markStopped and markDeleted are seen by the callbacks that
     * test it.
     */
    private volatile boolean isStopped;
    private XstmBean xstmBean = null;

    /**
     * True until the first response after a start has been compared with the saved segment size;
     * startDownloadWork sets it again.
     */
    private boolean isCheckingSegment;
    /**
     * Keys are URL indexes and values are segment byte lengths; SparseArray keeps keys ascending,
     * which getMinSegmentIndex relies on.
     */
    private SparseArray<Long> segmentSizes;

    public CrackVideoDownloadTask(DownloadInfo downloadInfo) {
        super(downloadInfo);
        this.isCheckingSegment = true;
        this.segmentSizes = new SparseArray<Long>();
        // Default of three threads; initDownload may lower this to 1 for multi-URL downloads.
        setThreadCount(3);
    }

    @Override
    protected void startDownloadWork() {
        // Restores the thread count if an earlier run lowered it to 1 and was stopped before its
        // first response restored it.
        resumeThreadCount();
        isStopped = false;
        // An empty key cannot be resolved, so the task goes straight to the error status.
        if (!TextUtils.isEmpty(downloadInfo.mXstm)) {
            requestDownloadInfo();
        } else {
            setErrorStatus();
        }
        // Set after the request is sent, so the first response of this run goes through the
        // segment-size check in onResponseReceived.
        isCheckingSegment = true;
    }

    /**
     * 获取下载地址
     */
    private void requestDownloadInfo() {
        xstmRequest = new XstmRequest(XKApplication.getAppContext());
        xstmRequest.setCallback(this);
        Log.i("CrackVideoDownloadTask", "requestDownloadInfo key.xstm: " + downloadInfo.mXstm);
        xstmRequest.executeTask(downloadInfo.mXstm);
    }

    /**
     * 返回已记录分片中最小的序号, 没有则返回 -1
     *
     * @return
     */
    private int getMinSegmentIndex() {
        if (segmentSizes != null && segmentSizes.size() > 0) {
            // Because keys are kept sorted, position 0 holds the lowest recorded URL index.
            int index = segmentSizes.keyAt(0);
            return index;
        }
        return -1;
    }

    private void initDownload() {
        // Drops URLs from a previous run so that URL index i again matches xstmBean.videos[i],
        // which onResponseReceived uses to look up declared byte counts.
        clearUrls();

        int downloadUrlCount = xstmBean.videos.length;

        Log.i("CrackVideoDownloadTask", "initDownload mDownloadUrlCount: " + downloadUrlCount);

        for (int i = 0; i < downloadUrlCount; i++) {

            // Only the first URI of each video is used; an empty URI list would throw here.
            addUrl((String) xstmBean.videos[i].getUriList().get(0));

            headers = xstmBean.header;
        }

        int threadCount = getThreadCount();

        // Example: with 3 threads and 1 URL, the file is fetched over 3 HTTP connections. With 3
        // threads and 5 URLs, tempThreadCount becomes 3 and only one thread runs until the first
        // response calls resumeThreadCount.
        if (threadCount > 1) {

            if (downloadUrlCount == 1) {
                setHttpCount(threadCount);
            } else {
                tempThreadCount = threadCount;

                setThreadCount(1);
            }
        } else {
            Log.e("CrackVideoDownloadTask", "initDownload() getDownloadThreadCount(): " + getThreadCount());
        }
    }

    private void resumeThreadCount() {
        Log.i("CrackVideoDownloadTask", "resumeThreadCount() mTempThreadCount: " + tempThreadCount + ", getDownloadThreadCount(): " + getThreadCount());
        if (tempThreadCount > 1) {
            setThreadCount(tempThreadCount);
            tempThreadCount = 0;
        }
    }

    @Override
    protected int computeHttpCount() {
        // For a single URL split over several HTTP ranges, an existing temporary file for part 0
        // makes this return 1 connection; every other case uses the base computation.
        if (urlCount == 1) {
            if (getHttpCount() > 1) {
                // 检测到之前的记录
                String filePath = toTmpPath(getPartPath(0));
                File file = new File(filePath);
                Log.i("CrackVideoDownloadTask", "suggestHttpThreadCount() filePath: " + filePath + ",file: " + file.exists());
                if (file.exists()) {
                    return 1;
                }
            }
        }
        return super.computeHttpCount();
    }

    /**
     * 计算断点
     **/
    @Override
    protected long calculateFinishedSize() {

        // A single-URL download uses the base calculation. With several URLs, the finished size is
        // the total length of all files in the savePath directory, for example 10 + 20 + 5 MB
        // gives 35 MB. A savePath that is not a directory also falls back to the base calculation.
        if (urlCount <= 1) {
            return super.calculateFinishedSize();
        } else {
            File subFile = new File(savePath);
            if (subFile.isDirectory()) {
                File[] files = subFile.listFiles();
                long finishedSize = 0;
                for (File file : files) {
                    finishedSize += file.length();
                }
                return finishedSize;
            }
        }
        return super.calculateFinishedSize();
    }

    /**
     * Returns true only when the reply carries a non-empty xstm that parses. Any other outcome
     * sets the error status and returns false, so onTaskResult never starts the download.
     */
    private boolean parseXstm(XstmInfo data) {
        boolean isSuccess = false;
        Log.i("CrackVideoDownloadTask", "receiveXstm xstmInfo: " + data);
        if (data != null && !TextUtils.isEmpty(data.xstm)) {
            try {
                xstmBean = new XstmBean(data.xstm);
                long sum = 0;
                for (XstmBean.VideoBean videoBean : xstmBean.videos) {
                    sum += videoBean.bytes;
                }
                // Takes the larger of the declared total and the sum of segment sizes, e.g.
                // declared 100 with segments 40 + 70 gives 110.
                this.totalSize = Math.max(xstmBean.bytes, sum);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                setErrorStatus();
            }
        } else {
            Log.i("CrackVideoDownloadTask", "task no date received");
            setErrorStatus();
        }
        return isSuccess;
    }

    private void updateTotalLength(long segmentSize, long partFileSize) {
        // Only multi-URL downloads, or a non-positive segment size, adjust the total here; a
        // single URL with a known length leaves it to the base class.
        if (urlCount > 1 || segmentSize <= 0) {
            if (totalSize <= 0) {
                // With no total yet, it is estimated as URL count times this segment's size, e.g.
                // 4 × 30 MB = 120 MB.
                totalSize = urlCount * segmentSize;
            }
            // Finished bytes plus what is still to come for this segment. Example: finished 50,
            // segment 30, part file already 10 gives 70, which raises a total of 60 to 70 but
            // leaves 120 unchanged.
            final long fileTotalSize = finishedFileSize + segmentSize - partFileSize;
            if (fileTotalSize > totalSize) {
                totalSize = fileTotalSize;
            }
        }
    }

    private void recordSegmentSize(int index, long segmentSize) {
        int start = getMinSegmentIndex();
        // The size is persisted only when this index is below every recorded one, or none is
        // recorded, so mSegmentSize always follows the lowest-index segment seen.
        if (start == -1 || index < start) {
            Log.e("CrackVideoDownloadTask", "saveSegmentSize index: " + index + ","
                    + " segmentSize: " + segmentSize);
            saveSegmentSize(segmentSize);
        }
        synchronized (segmentSizes) {
            segmentSizes.put(index, segmentSize);
        }
    }


    /**
     * Writes the size into DownloadInfo and calls notifyListener.
     */
    private void saveSegmentSize(long segmentSize) {
        downloadInfo.mSegmentSize = segmentSize;
        notifyListener();
    }

    @Override
    public void onResponseReceived(DownloadThread downloadThread, ResponseInfo responseInfo) {
        int index = getUrlIndex(downloadThread.getUrl());
        long fileLength = responseInfo.getTotalSize();
        // A response without a length falls back to the byte count the xstm data declared for that
        // segment.
        if (fileLength == 0) {
            fileLength = xstmBean.videos[index].bytes;
        }
        Log.i("CrackVideoDownloadTask", "onResponseReturned isCheckSegment: " + isCheckingSegment
                + ", index: " + index
                + ", fileLength: " + fileLength + ", path: " + downloadThread.getSavePath()
                + ",downloadThread: " + downloadThread);

        // Only the first response after a start runs this check; later responses take the plain
        // path further down.
        if (isCheckingSegment) {
            isCheckingSegment = false;

            boolean isKeyFrameError = false;

            Log.i("CrackVideoDownloadTask", "fileLength: " + fileLength + ", mDownloadInfo.mSegmentSize: " + downloadInfo.mSegmentSize);

            // A saved segment size that differs from this response's length discards all data.
            // This calls the base markDeleted, not this class's override, so isStopped and the
            // request stay untouched and the task can prepare again.
            if (downloadInfo.mSegmentSize > 0 && fileLength != downloadInfo.mSegmentSize) {
                Log.e("CrackVideoDownloadTask", "onResponseReturned SegmentSize different ,ready to deleteFile");
                super.markDeleted();
                downloadedSize = 0;
                isKeyFrameError = true;
            } else {
                updateTotalLength(fileLength, getPartFileSize(index));
                recordSegmentSize(index, fileLength);
                super.onResponseReceived(downloadThread, responseInfo);
            }
            Log.e("CrackVideoDownloadTask", "onResponseReturned mDownloadUrlCount: " + urlCount
                    + ", mTempThreadCount: " + tempThreadCount);
            // The first segment has now been checked, so a multi-URL download gets its full thread
            // count back before threads are dispatched.
            if (urlCount > 1) {
                resumeThreadCount();
            }
            Log.e("CrackVideoDownloadTask", "onResponseReturned mIsStop: " + isStopped + ", " +
                    "path: " + downloadThread.getSavePath() + ", mDownloadStatus: " + status);
            // Stops on this class's flag, the base stopped state, or a deletion that did not come
            // from the size mismatch just above. The mismatch path instead prepares again from
            // scratch.
            if (isStopped || isStopped() || (isDeleted() && !isKeyFrameError)) {
                downloadThread.cancel();
                super.markStopped();
            } else if (isKeyFrameError) {
                prepareDownload();
            } else {
                dispatchDownloadThreads();
            }
        } else {
            // Responses after the first are only recorded and passed on, without comparing against
            // the saved size.
            updateTotalLength(fileLength, getPartFileSize(index));
            recordSegmentSize(index, fileLength);
            super.onResponseReceived(downloadThread, responseInfo);
        }
    }

    @Override
    public void onThreadFinished(DownloadThread downloadThread) {
        // When a segment thread ends, its index is dropped and the size of the lowest remaining
        // index is persisted. Example: with indexes 0, 1 and 2 recorded, finishing 0 saves the
        // size of 1.
        if (urlCount > 1) {
            int index = getUrlIndex(downloadThread.getUrl());

            synchronized (segmentSizes) {
                segmentSizes.remove(index);
            }

            int start = getMinSegmentIndex();

            if (start != -1) {
                Long segmentSize = segmentSizes.get(start);
                Log.e("CrackVideoDownloadTask", "saveSegmentSize minIndex: " + start
                        + ", size: " + segmentSize);
                if (segmentSize != null) {
                    saveSegmentSize(segmentSize);
                }
            }
        }
        super.onThreadFinished(downloadThread);
    }

    @Override
    public void onTaskResult(CallbackTask task, Object result) {
        // Cleared for every result, including stale or ignored ones.
        downloadInfo.isRequestSegment = false;
        // Results from an older request, or arriving after a stop or delete, are dropped here.
        if (task == xstmRequest && !isStopped) {
            xstmRequest = null;
            if (parseXstm((XstmInfo) result)) {
                initDownload();
                prepareDownload();
            }
        }
    }

    @Override
    public void markStopped() {
        // Detaches this task as the callback before cancelling, then clears the reference so
        // onTaskResult's identity check fails for anything still in flight.
        if (xstmRequest != null) {
            xstmRequest.setCallback(null);
            xstmRequest.cancel(true);
            xstmRequest = null;
        }
        isStopped = true;
        super.markStopped();
    }

    @Override
    public void markDeleted() {
        Log.i("CrackVideoDownloadTask", "task delete start");
        // The request is cancelled without detaching the callback; onTaskResult still ignores it
        // because xstmRequest is nulled and isStopped is set.
        if (xstmRequest != null) {
            xstmRequest.cancel(true);
            xstmRequest = null;
        }
        isStopped = true;
        super.markDeleted();
    }

}
