/*
 * Writes one byte range of an http response into a shared file at a given offset, so several
 * instances can fill different parts of the same temp file. It counts the bytes it writes, so its
 * downloaded position is the range start plus that count.
 */
package com.qihoo.download;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomDownloadThread extends HttpDownloadThread {
    private static final String TAG = "RandomHttpDownloadThread";

    /**
     * Bytes written by this thread so far.
     */
    private long downloadSize;

    public RandomDownloadThread(String url, String savePath, int maxRetryTimes) {
        super(url, savePath, maxRetryTimes);
    }

    @Override
    long getDownloadedPosition() {
        return startPosition + downloadSize;
    }

    /**
     * Copies the stream in 10 KB chunks until it ends or the thread is stopped, reporting each
     * chunk; returns true only when the stream ended without a stop.
     */
    @Override
    protected boolean downloadFile2() throws IOException {
        InputStream input = null;
        boolean result = false;
        RandomAccessFile out = null;

        try {
            Log.i(TAG, "downloadFile() seek: " + fileOffset
                    + ", mFileStart: " + startPosition + ", mFileEnd: " + endPosition
                    + ", mDownloadSize: " + downloadSize + ", mIsStop: " + stopped
                    + ", id: " + index + ", mSavePath: " + savePath);

            input = connection.getInputStream();
            // The "rwd" mode writes each update to the file content synchronously to the device.
            out = new RandomAccessFile(savePath, "rwd");
            out.seek(fileOffset);
            byte[] buf = new byte[10240];
            int size = -1;

            while (!stopped && (size = input.read(buf)) != -1) {
                if (!stopped) {
                    out.write(buf, 0, size);
                    notifyProgress(size);
                    downloadSize += size;
                }
            }
            Log.i(TAG, "thread: " + this + ", mIsStop: " + stopped);
            result = !stopped;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (input != null) {
                    input.close();
                }
                // Streams and the connection are released even when reading fails; errors while
                // closing are only logged.
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.e(TAG, "download thread close output error!");
            }
        }

        return result;
    }


}
