/*
 * Carries a response's content length, total size and whether it was partial, plus a finished byte
 * count filled in later.
 */
package com.qihoo.download;

public class ResponseInfo {
    private long contentLength;
    private long totalSize;
    private boolean partial;
    private long finishedSize;


    public ResponseInfo(long contentLength, long totalSize, boolean partial) {
        this.contentLength = contentLength;
        this.totalSize = totalSize;
        this.partial = partial;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Set by MultiThreadDownloader to the bytes a resumed segment record already covers.
     */
    void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }


    public boolean isPartial() {
        return partial;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    @Override

    public String toString() {
        return " mContentLength: " + contentLength + ", mTotalSize: " + totalSize
                + ", mIsPartial: " + partial;
    }
}
