/*
 * Downloads a video whose real addresses are unknown up front. An asynchronous request keyed by
 * the task's mXstm string returns a description that lists one or more segment URLs, with byte
 * sizes and a header. The parsed result fills the URL list and an estimated total, and then the
 * base task downloads. With several segments the thread count is cut to one until the first server
 * response, which is compared with the persisted segment size; a mismatch deletes the old partial
 * data and restarts.
 */
package com.torlato.download.impl.video;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.qihoo.download.AbsDownloadThread;
import com.qihoo.download.ResponseInfo;
import com.qihoo.xstmcrack.XstmInfo;
import com.qihoo.xstmcrack.httpservices.XstmAsyncRequest;
import com.qihoo.xstmcrack.httpservices.XstmRequest;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.model.XstmBean;

import java.io.File;

/**
 * 视频下载任务
 *
 */
public class CrackVideoDownloadTask extends VideoDownloadTask implements XstmAsyncRequest.OnXstmRecivedDataListener {

    private static final String TAG = "CrackVideoDownloadTask";

    /**
     * Set by stop and delete and cleared in downloadPrepared. It is read from request and thread
     * callbacks, so it is volatile.
     */
    private volatile boolean mIsStop;
    /**
     * The one request in flight. OnRecivedData ignores a result from any other request object.
     */
    private XstmRequest mXstmRequest;
    /**
     * Parsed description from the last successful request. onResponseReturned reads each segment's
     * byte count from it when the server reports no length.
     */
    private XstmBean mXstmBean = null;
    /**
     * True only until the first response after each downloadPrepared, and only that response gets
     * the segment-size comparison.
     */
    private boolean isCheckSegment = true;
    /**
     * Thread count held back by initDownload while a single thread runs; zero when nothing is held
     * back.
     */
    private int mTempThreadCount;

    /**
     * Maps a segment index to its content length for segments that got a response but have not
     * finished. Keys stay sorted, so keyAt(0) is the lowest pending index.
     */
    private SparseArray<Long> mSegmentArray = new SparseArray<Long>();

    public CrackVideoDownloadTask(DownloadInfo downloadInfo) {
        super(downloadInfo);
        // initDownload later decides whether this count becomes HTTP connections for one file or
        // is held back for a multi-segment download.
        setDownloadThreadCount(3);
    }

    @Override
    protected void downloadPrepared() {
        // Restores a count held back by an earlier run that stopped before its first response, so
        // initDownload sees the full count again.
        resumeThreadCount();
        mIsStop = false;
        if (!TextUtils.isEmpty(mDownloadInfo.mXstm)) {
            // The result arrives asynchronously in OnRecivedData. Without a key the task goes
            // straight to the error state.
            requestDownloadInfo();
        } else {
            onRequestError();
        }
        // Re-armed on every prepare, so a resumed task checks its first response again.
        isCheckSegment = true;
    }

    @Override
    public void stopDownload() {
        if (mXstmRequest != null) {
            // Detaching the listener before cancelling keeps a late result from reaching this
            // task.
            mXstmRequest.setOnXstmRecivedDataListener(null);
            mXstmRequest.cancel(true);
            mXstmRequest = null;
        }
        mIsStop = true;
        super.stopDownload();
    }

    @Override
    public void deleteDownload() {
        Log.i(TAG, "task delete start");
        // Unlike stopDownload, the listener stays attached here; mIsStop makes OnRecivedData drop
        // any late result.
        if (mXstmRequest != null) {
            mXstmRequest.cancel(true);
            mXstmRequest = null;
        }
        mIsStop = true;
        super.deleteDownload();
    }

    @Override
    protected long getDownloadFileSize() {
        // With several segments mSavePath is a directory of segment files, and the size is the sum
        // of the files directly inside it. A path that is not a directory falls back to the base
        // size.
        if (mDownloadUrlCount > 1) {
            long fileSize = 0;
            File dirFile = new File(mSavePath);
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();

                for (File file : files) {
                    fileSize += file.length();
                }
                return fileSize;
            }
        }
        return super.getDownloadFileSize();
    }

    private void requestDownloadInfo() {
        // Registers this task for the result and runs the request on a pool executor, so this
        // method returns before the data is known.
        mXstmRequest = new XstmRequest(XKApplication.getAppContext());
        mXstmRequest.setOnXstmRecivedDataListener(this);
        Log.i(TAG, "requestDownloadInfo key.xstm: " + mDownloadInfo.mXstm);
        mXstmRequest.executeOnPoolExecutor(mDownloadInfo.mXstm);
    }

    @Override
    public void OnRecivedData(XstmAsyncRequest request, Object object) {
        // Cleared on every result, even one that is then ignored.
        mDownloadInfo.isRequestSegment = false;
        // A stale request, or a result arriving after stop or delete, is dropped. Nulling the
        // field marks the request as used.
        if (request == mXstmRequest && !mIsStop) {
            mXstmRequest = null;
            boolean sucess = receiveXstm((XstmInfo) object);
            if (sucess) {
                // initDownload builds the URL list and thread counts that downloadFile then uses.
                initDownload();
                downloadFile();
            }
        }
    }

    private boolean receiveXstm(XstmInfo xstmInfo) {
        Log.i(TAG, "receiveXstm xstmInfo: " + xstmInfo);
        boolean result = false;
        // A parse exception or empty data ends in onRequestError and returns false, so no download
        // starts.
        if (xstmInfo != null && !TextUtils.isEmpty(xstmInfo.xstm)) {
            try {
                mXstmBean = new XstmBean(xstmInfo.xstm);
                long totalSize = 0;
                for (XstmBean.VideoBean videoBean : mXstmBean.videos) {
                    totalSize += videoBean.bytes;
                }
                // The total is the larger of the summed segment sizes and the overall size. For
                // segments of 100 and 200 bytes and an overall 250, mTotalSize becomes 300.
                totalSize = Math.max(mXstmBean.bytes, totalSize);
                mTotalSize = totalSize;
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                onRequestError();
            }
        } else {
            Log.i(TAG, "task no date received");
            onRequestError();
        }
        return result;
    }

    @Override
    public void onResponseReturned(AbsDownloadThread downloadThread, ResponseInfo responseInfo) {
        // The index comes from the thread's URL. A server length of zero falls back to that
        // segment's size from the description.
        int index = getIndexFromUrl(downloadThread.getDownloadUrl());
        long contentLength = responseInfo.getTotalSize();
        if (contentLength == 0) {
            contentLength = mXstmBean.videos[index].bytes;
        }
        Log.i(TAG, "onResponseReturned isCheckSegment: " + isCheckSegment + ", index: " + index + ", fileLength: " + contentLength + ", path: " + downloadThread.getSavePath() + ",downloadThread: " + downloadThread);

        boolean isReset = false;
        if (isCheckSegment) {
            isCheckSegment = false;
            Log.i(TAG, "fileLength: " + contentLength + ", mDownloadInfo.mSegmentSize: " + mDownloadInfo.mSegmentSize);
            // A persisted size that differs from this first response means the stored partial data
            // does not match what the server now sends. Files are then removed through the base
            // deleteDownload, which skips this class's cancellation and stop flag, and progress
            // restarts at zero. A stored size of zero disables the check.
            if (mDownloadInfo.mSegmentSize > 0 && contentLength != mDownloadInfo.mSegmentSize) {
                Log.e(TAG, "onResponseReturned SegmentSize different ,ready to deleteFile");
                super.deleteDownload();
                mDownloadSize = 0;
                isReset = true;
            } else {
                calculateTotalSize(contentLength,getTempFileLength(index));
                saveSegmentSize(index, contentLength);
                super.onResponseReturned(downloadThread, responseInfo);
            }
            Log.e(TAG, "onResponseReturned mDownloadUrlCount: " + mDownloadUrlCount + ", mTempThreadCount: " + mTempThreadCount);
            if (mDownloadUrlCount > 1) {
                // The first response has arrived, so any count held back by initDownload is
                // restored before more segments start.
                resumeThreadCount();
            }
            Log.e(TAG, "onResponseReturned mIsStop: " + mIsStop + ", path: " + downloadThread.getSavePath() + ", mDownloadStatus: " + mDownloadStatus);
            // A deletion made by the reset above is not treated as a stop. The reset path restarts
            // with downloadFile, while a normal first response goes on with downloadNext.
            if (mIsStop || isDownloadStoped() || (isDownloadDeleted() && !isReset)) {
                downloadThread.stopDownload();
                super.stopDownload();
            } else if (isReset) {
                downloadFile();
            } else {
                downloadNext();
            }
        } else {
            // Later responses skip the check and only update the total and the segment
            // bookkeeping.
            calculateTotalSize(contentLength,getTempFileLength(index));
            saveSegmentSize(index, contentLength);
            super.onResponseReturned(downloadThread, responseInfo);
        }
    }

    /**
     * Runs only for multi-segment tasks or an unknown length. An unset total is first estimated as
     * segment count times this length: 4 segments of 50 MB give 200 MB. Then mHasDownloadSize plus
     * this length minus the temp file's bytes raises the total when larger: 120 + 60 - 10 = 170
     * replaces 150, but a smaller sum never lowers it.
     */
    private void calculateTotalSize(long contentLength,long tmpLength) {
        if (this.mDownloadUrlCount > 1 || contentLength <= 0) {
            if (mTotalSize <= 0) {
                mTotalSize = this.mDownloadUrlCount * contentLength;
            }
            long totalSize = mHasDownloadSize + contentLength - tmpLength;
            if (totalSize > mTotalSize) {
                mTotalSize = totalSize;
            }
        }
    }

    @Override
    public void onThreadSucess(AbsDownloadThread downloadThread) {
        // A finished segment leaves the pending map. The size of the lowest index still pending
        // becomes the persisted segment size, so the next start compares against the lowest
        // unfinished segment.
        if (mDownloadUrlCount > 1) {
            int index = getIndexFromUrl(downloadThread.getDownloadUrl());
            synchronized (mSegmentArray) {
                mSegmentArray.remove(index);
            }

            int minIndex = getMinIndex();
            if (minIndex != -1) {
                Long fileSize = mSegmentArray.get(minIndex);
                Log.e(TAG, "saveSegmentSize minIndex: " + minIndex + ", size: " + fileSize);
                if (fileSize != null) {
                    saveSegmentSize(fileSize);
                }
            }
        }
        super.onThreadSucess(downloadThread);
    }

    private void saveSegmentSize(int index, long fileSize) {
        // Persists only when no segment is pending or this index is below all pending ones. With 2
        // and 3 pending, segment 1 is saved, while segment 4 is only recorded.
        int minIndex = getMinIndex();
        if (minIndex == -1 || index < minIndex) {
            Log.e(TAG, "saveSegmentSize index: " + index + ", segmentSize: " + fileSize);
            saveSegmentSize(fileSize);
        }

        synchronized (mSegmentArray) {
            mSegmentArray.put(index, fileSize);
        }
    }

    private void saveSegmentSize(long fileSize) {
        mDownloadInfo.mSegmentSize = fileSize;
        saveDownloadInfo();
    }

    private int getMinIndex() {
        int minIndex = -1;

        if (mSegmentArray != null && mSegmentArray.size() > 0) {
            minIndex = mSegmentArray.keyAt(0);
        }
        return minIndex;
    }

    private void initDownload() {
        clearDownloadUrl();
        int downloadUrlCount = mXstmBean.videos.length;
        Log.i(TAG, "initDownload mDownloadUrlCount: " + downloadUrlCount);
        for (int i = 0; i < downloadUrlCount; i++) {
            // Only the first URI of each video is used, and the header comes from the description.
            addDownloadUrl((String) mXstmBean.videos[i].getUriList().get(0));
            mHeader = mXstmBean.header;
        }
        int downloadThreadCount = getDownloadThreadCount();
        // With one URL, the count becomes HTTP connections within that file. With several URLs,
        // the count is stashed in mTempThreadCount and dropped to 1 until the first response
        // passes the size check and resumeThreadCount restores it.
        if (downloadThreadCount > 1) {
            if (downloadUrlCount == 1) {
                setHttpThreadCount(downloadThreadCount);
            } else {
                mTempThreadCount = downloadThreadCount;
                setDownloadThreadCount(1);
            }
        } else {
            Log.e(TAG, "initDownload() getDownloadThreadCount(): " + getDownloadThreadCount());
        }
    }

    private void resumeThreadCount() {
        Log.i(TAG, "resumeThreadCount() mTempThreadCount: " + mTempThreadCount + ", getDownloadThreadCount(): " + getDownloadThreadCount());
        // Restores once and clears the stash, so repeated calls do nothing until initDownload
        // stores a count again.
        if (mTempThreadCount > 1) {
            setDownloadThreadCount(mTempThreadCount);
            mTempThreadCount = 0;
        }
    }

    @Override
    protected int suggestHttpThreadCount() {
        // For a single URL split across connections, an existing temp file makes the download
        // continue on one connection; otherwise the base suggestion holds.
        if (mDownloadUrlCount == 1 && getHttpThreadCount() > 1) {
            String filePath = getFilePath(0);
            String tmpFilePath = getSuffixFilePath(filePath);
            File file = new File(tmpFilePath);
            Log.i(TAG, "suggestHttpThreadCount() filePath: " + tmpFilePath + ",file: " + file.exists());
            if (file.exists()) {
                return 1;
            }
        }
        return super.suggestHttpThreadCount();
    }
}
