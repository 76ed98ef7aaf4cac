/*
 * Base for a worker thread that fetches one URL into one save path. run calls download2, which
 * subclasses implement, and they report through notifyResponse, notifyProgress, notifyFinished and
 * notifyFailed. Each notify is skipped while the listener is null, so a task that clears the
 * listener after cancelling hears nothing more from the thread.
 */
package com.qihoo.download;

import android.util.Log;

public abstract class DownloadThread extends Thread
{
    protected String url;
    protected String savePath;
    protected DownloadThreadListener listener;
    protected int errorCode;
    /**
     * Byte range set by setDownloadPosition; both start at 0.
     */
    protected long startPosition = 0L;
    protected long endPosition = 0L;
    protected int index;
    protected String extraHeader;

    public DownloadThread(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    protected void notifyProgress(long downloadedSize)
    {
        if (this.listener != null)
            this.listener.onThreadProgress(this, downloadedSize);
    }

    public void setDownloadPosition(long start, long end)
    {
        this.startPosition = start;
        this.endPosition = end;
        Log.d("zj", "setDonloadPostion start: " + start + ", end: " + end);
    }

    public void setListener(DownloadThreadListener listener)
    {
        this.listener = listener;
    }

    protected void notifyResponse(ResponseInfo response) {
        if (this.listener != null)
            this.listener.onResponseReceived(this, response);
    }

    public void setExtraHeader(String header) {
        this.extraHeader = header;
    }

    protected abstract void download2();

    public abstract void cancel();

    /**
     * Passes the current value of the errorCode field.
     */
    protected void notifyFailed()
    {
        if (this.listener != null)
            this.listener.onThreadFailed(this, this.errorCode);
    }

    protected void notifyFinished()
    {
        if (this.listener != null)
            this.listener.onThreadFinished(this);
    }

    public String getSavePath()
    {
        return this.savePath;
    }

    public String getUrl()
    {
        return this.url;
    }

    @Override
    public void run()
    {
        super.run();
        download2();
    }
}
