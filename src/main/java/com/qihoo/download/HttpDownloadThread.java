/*
 * Downloads one URL over HTTP into a file, resuming from whatever is already on disk. download2
 * calls initConnection2 to build a GET with a Range header taken from getDownloadedPosition, then
 * branches on the reply. Small text bodies are scanned for a meta refresh URL. Other 200/206
 * bodies go through onReceiveResponse2, which sets sizes and deletes the file on a full reply, and
 * then downloadFile2, which appends to savePath. The finally block of download2 maps errorCode to
 * notifyFinished, notifyFailed or retryDownload, and retryDownload sleeps and calls download2
 * again. cancel may run on another thread; it sets the volatile stopped flag that each stage
 * checks and closes the shared output stream and connection.
 */
package com.qihoo.download;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpDownloadThread
        extends DownloadThread {
    /**
     * HTTP connection
     */
    protected HttpURLConnection connection = null;
    /**
     * Set by cancel, possibly from another thread. Once true, no finish, failure or progress
     * callback is sent and the copy loop exits.
     */
    protected volatile boolean stopped = false;
    /**
     * Absolute byte offset the current request starts at; set by initConnection2 and zeroed by
     * onReceiveResponse2 on a 200 reply.
     */
    protected long fileOffset;

    /**
     * Only ever incremented, never reset, so maxRetryTimes caps retries over the whole life of
     * this object.
     */
    private int retryCount;
    protected int maxRetryTimes = 0;
    protected StatusChecker listener2;

    /**
     * Bytes of the response body to discard before writing. getDownloadedPosition sets it to 3
     * when resuming a file longer than 3 bytes; it is cleared after downloadFile2 skips them or
     * when a 200 reply restarts the file.
     */
    private int skipBytes = 0;

    /**
     * With maxRetryTimes of 0, a failure that would otherwise be retried is reported at once as
     * code 6.
     */
    public HttpDownloadThread(String downloadUrl,
                              String savePath,
                              int maxRetryTimes) {
        super(downloadUrl, savePath);
        this.maxRetryTimes = maxRetryTimes;

        Log.i("HttpDownloadThread", "HttpDownloadThread create: "
                + this
                + ", downloadUrl: " + downloadUrl
                + ", savePath: " + savePath
                + ", maxRetryTimes: " + maxRetryTimes);
    }

    /**
     * Reads the whole stream into memory, decodes it with the platform default charset and returns
     * the text after ";url=" in the first meta tag whose http-equiv is refresh in any case. For
     * content="5;url=next.bin" it returns next.bin. The ";url=" match is case-sensitive and the
     * tag must close right after the content quote. Returns null when nothing matches, the stream
     * is null or any exception occurs.
     */
    private String extractRedirectUrl(InputStream inputStream) {
        try {
            if (inputStream != null) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                int ch;
                while ((ch = inputStream.read()) != -1) {
                    outputStream.write(ch);
                }
                byte[] raw = outputStream.toByteArray();
                String html = new String(raw);
                Pattern pattern = Pattern.compile("(<meta.+?http-equiv=\"(.+?)\".+?content=\"(.+?)\">)");
                Matcher matcher = pattern.matcher(html);
                while (matcher.find()) {
                    String equiv = matcher.group(2);
                    if (equiv != null && equiv.equalsIgnoreCase("refresh")) {
                        String content = matcher.group(3);
                        if (content != null) {
                            int p = content.indexOf(";url=");
                            if (p >= 0) {
                                String url = content.substring(p + ";url=".length());
                                Log.e("HttpDownloadThread", "getRedirectUrl() url : " + url);
                                return url;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps an exception's class name and message to an error code by substring, and the first
     * check that matches wins. "class java.net.SocketTimeoutException:timeout  " gives 2. A
     * java.net message that also contains ENETUNREACH skips 2 and falls through to the later
     * checks. ENOSPC gives 5, ENOENT gives 4 and anything else gives 6.
     */
    private int classifyError(String message) {
        if ((message.contains("java.net") || message.contains("unexpected end of stream")) && !message.contains("ENETUNREACH")) {
            return 2;
        }

        if (message.contains("ENOSPC")) {
            return 5;
        }

        if (message.contains("ENOENT")) {
            return 4;
        }

        return 6;
    }

    /**
     * Opens a fresh connection for the current url. Exceptions are only logged, so connection can
     * be left null or still holding an earlier one; download2 checks it afterwards.
     */
    private void initConnection2() {
        try {
            Log.e("HttpDownloadThread", "initConnection this: " + this + ", download url: " + url);
            URL url2 = new URL(url);
            connection = (HttpURLConnection) url2.openConnection();
            if (connection != null) {
                // http request method ,【GET | POST】
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setConnectTimeout(30 * 1000);
                connection.setReadTimeout(60 * 1000);
                // setFollowRedirects is static, so it applies to every HttpURLConnection in the
                // process, not just this one.
                HttpURLConnection.setFollowRedirects(true);
                if (requestHeaders != null) {
                    for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                        Log.e("HttpDownloadThread", entry.getKey() + ": " + entry.getValue());
                        // Caller headers are added first; the Range set below replaces any Range
                        // among them.
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // Example: startPosition 1000 with a 500-byte file gives offset 1497 and skipBytes
                // 3. The header becomes bytes=1497-, or bytes=1497-1999 when endPosition is 1999.
                fileOffset = getDownloadedPosition();
                StringBuilder rangeBuilder = new StringBuilder("bytes=");
                rangeBuilder.append(fileOffset).append("-");
                if (endPosition > 0) {
                    rangeBuilder.append(String.valueOf(endPosition));
                }
                connection.setRequestProperty("Range", rangeBuilder.toString());
                Log.e("HttpDownloadThread", "setStartDownloadPostion this: " + this
                        + ", range: " + rangeBuilder.toString()
                        + ", mFileOffset: " + fileOffset
                        + ", mFileStart: " + startPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HttpDownloadThread", "initConnection() Exception : " + e.getMessage());
        }
    }

    /**
     * True only when a listener is set and reports finished; download2 retries a code 2 failure
     * only in that case.
     */
    private boolean isListenerStopped() {
        if (listener2 != null && listener2.isFinished()) {
            return true;
        }
        return false;
    }

    /**
     * retry to download because of connection or other fail
     */
    private void retryDownload() {
        Log.e("HttpDownloadThread", "retryAgain() this: " + this
                + ", mIsStop: " + stopped + ", mRetryedTime: " + retryCount);
        // Each retry waits one second and then reruns download2 on this same thread, unless cancel
        // ran in the meantime, in which case nothing is notified. Because download2 calls back
        // here from its finally block, retries nest on the stack up to maxRetryTimes deep.
        if (retryCount < maxRetryTimes) {
            retryCount++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!stopped) {
                download2();
            }
        } else {
            // Once retries are used up, the failure is reported as code 6 whatever the last cause
            // was.
            errorCode = 6;
            notifyFailed();
        }
    }

    /**
     * Runs one attempt. errorCode ends as -1 on success, 12 after a refresh redirect, or a failure
     * code, and the finally block turns it into a callback or a retry. The early return inside try
     * still passes through finally.
     */
    @Override
    protected void download2() {
        Log.i("HttpDownloadThread", "startDownload this: " + this + ", mIsStop: " + stopped);
        initConnection2();
        // A null savePath, or a connection that could not be opened, fails at once without any
        // retry.
        if (connection == null || savePath == null) {
            errorCode = 6;
            notifyFailed();
            return;
        }
        boolean isCompleted = false;
        try {
            connection.connect();
            int responseCode = connection.getResponseCode();
            Log.i("HttpDownloadThread", "startDownload() this: " + this + ", responseCode: " + responseCode);
            Map<String, List<String>> headMap = connection.getHeaderFields();
            if (headMap != null) {
                Log.e("HttpDownloadThread", "startDownload() Return header: " + headMap.toString());
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    String typeInfo = connection.getContentType();
                    Log.i("HttpDownloadThread", "startDownload() typeInfo: " + typeInfo);
                    // Text bodies are never written to disk. A body under 5120 bytes, or of
                    // unknown length (-1), is checked for a meta refresh; otherwise isCompleted
                    // stays false and the attempt fails.
                    if (typeInfo != null && typeInfo.contains("text")) {
                        int contentLength = connection.getContentLength();
                        if (contentLength < 5120) {
                            InputStream inputStream = connection.getInputStream();
                            String redirectUrl = extractRedirectUrl(inputStream);
                            inputStream.close();
                            Log.i("HttpDownloadThread", "startDownload getRedirectUrl() this: " + this + ", url: " + redirectUrl);
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                if (connection != null) {
                                    connection.disconnect();
                                }
                                // With url swapped, the retry's initConnection2 requests the
                                // refresh target, and that retry still counts against
                                // maxRetryTimes.
                                url = redirectUrl;
                                errorCode = 12;
                                // the finally block decides whether to retry with the new url
                                return;
                            }
                        }
                    } else {
                        Log.i("HttpDownloadThread", "startDownload() next onReceiveResponse: ");
                        onReceiveResponse2(connection);
                        // If cancel runs during onReceiveResponse2, the copy is skipped and
                        // isCompleted stays false.
                        if (!stopped) {
                            isCompleted = downloadFile2();
                        }
                    }
                    if (!isCompleted) {
                        errorCode = 6;
                    } else {
                        errorCode = -1;
                    }
                } else {
                    if (responseCode == HttpURLConnection.HTTP_BAD_GATEWAY) {
                        errorCode = 2;
                    } else if (responseCode != HttpURLConnection.HTTP_MOVED_PERM
                            && responseCode != HttpURLConnection.HTTP_MOVED_TEMP) {
                        // redirects keep the previous error code
                        errorCode = 2;
                    }
                }
            } else {
                // A reply with no header fields at all is coded 2, the same as a 502.
                errorCode = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HttpDownloadThread", "startDownload Exception mIsStop: " + stopped
                    + ", e.getMessage(): " + e.getMessage());
            // cancel closes the stream and connection, which can make reads throw. Exceptions
            // after a stop leave errorCode unchanged.
            if (!stopped) {
                // Example: an IOException whose message is "write failed: ENOSPC" becomes "class
                // java.io.IOException:write failed: ENOSPC  ", which classifies as 5.
                String message = e.getClass().toString();
                message += ":" + e.getMessage() + "  ";

                errorCode = classifyError(message);
            }
        } finally {
            Log.e("HttpDownloadThread", "this: "
                    + this
                    + ", startDownload over need retry??? mIsStop: "
                    + stopped + ", mErrorCode: "
                    + errorCode);
            if (stopped) {
                Log.e("HttpDownloadThread", "user stop downlaodFile, mIsStop: " + stopped);
            } else {
                // -1 notifies finished and 12 retries. 2 retries only when the listener reports
                // finished. Every other code, and 2 without a finished listener, is rewritten to 6
                // and reported as failed.
                if (errorCode == -1) {
                    notifyFinished();
                } else if (errorCode != 12
                        && (errorCode != 2 || !isListenerStopped())) {
                    errorCode = 6;
                    notifyFailed();
                } else {
                    retryDownload();
                }
            }
        }
    }

    @Override
    protected void notifyProgress(long bytesRead) {
        // Drops progress callbacks once cancel has run.
        if (!stopped) {
            super.notifyProgress(bytesRead);
        }
    }

    /**
     * set listener
     *
     * @param listener
     */
    public void setListener(StatusChecker listener) {
        this.listener2 = listener;
    }

    /**
     * process the response info
     * <li> 1. get the file size
     *
     * @param connection
     */
    protected void onReceiveResponse2(HttpURLConnection connection) {
        try {
            Log.e("HttpDownloadThread", "onReceiveResponse thread: "
                    + this
                    + ", Return header: "
                    + connection.getHeaderFields().toString());
            int responseCode = connection.getResponseCode();
            Log.e("HttpDownloadThread", "responseCode: " + responseCode
                    + ", mDownloadUrl: " + url);

            // get the size of file
            long contentLength = connection.getContentLength();
            Log.e("HttpDownloadThread", "content type: " + connection.getContentType()
                    + ", fileLength: " + contentLength);
            long totalSize = 0;
            // A 200 reply means the server ignored the Range and is sending the whole file, so the
            // offsets restart at zero and no bytes are skipped.
            if (responseCode == HttpURLConnection.HTTP_OK) {//直接下载整个文件
                startPosition = 0;
                fileOffset = 0;
                skipBytes = 0;
            }
            // totalSize uses the raw Content-Length before the skipped bytes are removed. Example:
            // a 206 with fileOffset 1497, Content-Length 503 and skipBytes 3 gives totalSize 2000
            // and contentLength 500. An unknown length (-1) leaves both at 0.
            if (contentLength - skipBytes <= 0) {
                contentLength = 0;
            } else {
                totalSize = fileOffset + contentLength;
                contentLength = contentLength - skipBytes;
            }
            Log.i("HttpDownloadThread", "onLengthReturned mFileOffset: " + fileOffset
                    + ", contentLength: " + contentLength
                    + ", totalSize: " + totalSize);

            // A Content-Range such as "bytes 1497-1999/2000" overrides totalSize with the number
            // after the slash.
            String contentRange = connection.getHeaderField("Content-Range");
            if (contentRange != null) {
                String[] infos = contentRange.split("/");
                if (infos != null && infos.length > 1) {
                    totalSize = Long.parseLong(infos[1]);
                }
            }
            ResponseInfo responseInfo = new ResponseInfo(contentLength, totalSize, responseCode == HttpURLConnection.HTTP_PARTIAL);
            notifyResponse(responseInfo);

            // On a full reply the existing file is deleted, so the append mode in downloadFile2
            // starts from an empty file.
            if (!responseInfo.isPartial()) {
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                    Log.e("HttpDownloadThread", "responseCode is 200, delete temp file : " + file.getAbsolutePath()
                            + ", skip: " + skipBytes);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("HttpDownloadThread", "onReceiveResponse() Exception : " + e.getMessage());
        }
    }

    private HashMap<String, String> requestHeaders;

    public void setRequestHeaders(HashMap<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    @Override
    public void cancel() {
        // Set first, so the copy loop and the finally block of download2 see the stop before the
        // stream and connection are torn down.
        stopped = true;
        Log.e("HttpDownloadThread", "this: " + this + ", stopDownload mIsStop: "
                + stopped + ", thead: " + this + ",mHttpConn: " + connection);
        // Above API 18, the output stream is closed on the calling thread and the disconnect runs
        // on a new thread, so cancel does not wait for it. At 18 and below, the disconnect blocks
        // the caller and its duration is logged.
        if (Build.VERSION.SDK_INT > 18) {
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                    // Nulling the shared field keeps the finally block of downloadFile2 from
                    // closing it a second time.
                    outputStream = null;
                }
            } catch (IOException e) {
                Log.e("HttpDownloadThread", "file os close fail");
                e.printStackTrace();
            }

            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    } catch (Exception e) {
                        connection = null;
                    }
                }
            });
            thread.start();
        } else {
            try {
                if (connection != null) {
                    long s = System.currentTimeMillis();
                    connection.disconnect();
                    long e = System.currentTimeMillis();
                    connection = null;
                    Log.i("HttpDownloadThread", "thread: "
                            + "downloadStop, time use: " + (e - s)
                            + ", thread: " + this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HttpDownloadThread", "stopDownload() Exception : " + e.getMessage());
            }
        }
    }

    protected HashMap<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /**
     * The resume offset is startPosition plus the bytes already in savePath, less 3 re-requested
     * bytes when the file is longer than 3 bytes. A file of 3 bytes or fewer is counted in full
     * with no skip, and a missing file adds nothing.
     */
    long getDownloadedPosition() {
        long offset = this.startPosition;
        File downloadFile = new File(savePath);
        if (downloadFile != null && downloadFile.exists()) {
            long length = downloadFile.length();
            if (length > 3) {
                // request the last 3 bytes again; they are skipped when reading the response
                skipBytes = 3;
                length -= skipBytes;
            }
            offset += length;
            Log.i("HttpDownloadThread", "getDownloadedPosition length: " + length);
        }
        Log.i("HttpDownloadThread", "getDownloadedPosition mFileStart: " + this.startPosition
                + ", fileOffset: " + offset);
        return offset;
    }

    /**
     * Shared with cancel, which may close it and set it to null while downloadFile2 is writing.
     */
    private FileOutputStream outputStream = null;

    /**
     * Appends the body to savePath, reading up to 10240 bytes at a time, after discarding
     * skipBytes. Returns true only when the stream ended without cancel. An I/O error propagates
     * to download2 after the streams and connection are closed.
     */
    protected boolean downloadFile2() throws IOException {
        InputStream inputStream = null;
        Log.i("HttpDownloadThread", "downloadFile() skip: " + skipBytes);
        //最近一次读取的字节数
        int downFileSize = 0;
        try {
            inputStream = connection.getInputStream();
            //以追加形式写入
            outputStream = new FileOutputStream(savePath, true);
            if (skipBytes > 0) {
                long skipped = 0;
                // skip may return 0 before the end of the stream, so a single read() stands in for
                // one byte; reaching the end of the stream stops the skip early.
                while (skipped < skipBytes) {
                    long n = inputStream.skip(skipBytes - skipped);
                    if (n <= 0) {
                        if (inputStream.read() == -1) {
                            break;
                        }
                        n = 1;
                    }
                    skipped += n;
                }
                // Cleared so that a later attempt skips again only if getDownloadedPosition sets
                // it.
                skipBytes = 0;
            }

            byte[] bytes = new byte[10240];
            while (!stopped) {
                //读取bytes
                downFileSize = inputStream.read(bytes);
                if (downFileSize == -1) {
                    break;
                }

                // Rechecked after the blocking read so that data arriving after cancel is not
                // written.
                if (stopped) {
                    break;
                }

                //将bytes写入到FileOutPutStream中
                outputStream.write(bytes, 0, downFileSize);

                notifyProgress(downFileSize);
            }

            Log.i("HttpDownloadThread", "thread: thread " + this + ", mIsStop: " + stopped
                    + ", downFileSize: " + downFileSize);
            if (outputStream != null) {
                outputStream.flush();
            }

            // A loop ended by cancel returns false, but the bytes already written stay in the file
            // for a later resume.
            return !stopped;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                Log.e("HttpDownloadThread", "download thread close output error!");
            }
        }
    }
}
