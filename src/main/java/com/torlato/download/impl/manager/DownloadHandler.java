/*
 * Moves DownloadManager notifications onto the handler's thread as messages carrying a
 * DownloadInfo. Update messages zero the speed, reschedule when the status is 8 or 6, and notify
 * observers. Finish messages set status 7 and move the entry to the finished list before
 * notifying. Delayed notices are throttled to one pending message, delivered after 500 ms.
 */
package com.torlato.download.impl.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlato.database.entity.DownloadInfo;

@SuppressLint("HandlerLeak")
class DownloadHandler extends Handler {

    private final int MSG_UPDATE = 0;
    private final int MSG_NOTIFY_DELAYED = 1;
    private final int MSG_FINISHED = 3;

    /**
     * True from the moment a delayed notice is queued until it is handled; calls in that window
     * are dropped, so only the first info passed is sent.
     */
    private boolean notifyPending;

    final DownloadManager manager;

    DownloadHandler(DownloadManager manager) {
        this.manager = manager;
        notifyPending = false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Also handles MSG_UPDATE, since it has no case of its own.
            default:
                DownloadInfo info = (DownloadInfo) msg.obj;
                if (info.mDownloadStatus == 8
                        || info.mDownloadStatus == 6) {
                    manager.scheduleDownloads();
                }
                info.mSpeed = 0;
				//使用此Log监测下载文件的进度
                Log.d("jy",
                        "handleMessage info title : " + info.getTitle()
                                + ", status: "
                                + info.mDownloadStatus + ", size: "
                                + info.mDownloadSize);
                manager.notifyObservers(msg.obj);
                break;
            case MSG_FINISHED:
                ((DownloadInfo) msg.obj).setStatus(7);
                // Moved before observers are told, so they already see the entry in the finished
                // list.
                manager.moveToFinished((DownloadInfo) msg.obj);
                manager.notifyObservers(msg.obj);
                break;
            case MSG_NOTIFY_DELAYED:
                manager.notifyObservers(msg.obj);
                notifyPending = false;
                break;
        }
    }

    final void sendUpdate(DownloadInfo info) {
        sendMessage(obtainMessage(MSG_UPDATE, info));
    }

    final void sendFinished(DownloadInfo info) {
        sendMessage(obtainMessage(MSG_FINISHED, info));
    }

    final void sendDelayedNotify(DownloadInfo info) {
        if (!notifyPending) {
            notifyPending = true;
            // Example: progress calls at 0, 100 and 300 ms produce one notice at about 500 ms
            // carrying the info from the 0 ms call.
            sendMessageDelayed(obtainMessage(MSG_NOTIFY_DELAYED, info), 500);
        }
    }

}
