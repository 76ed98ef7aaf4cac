/*
 * Routes BaseDownloadTaskManager's messages on the given looper: type 1 calls dispatchTask, type 2
 * sends progress and type 3 sends finish to listeners. For types 2 and 3, queued messages of the
 * same type are removed first, so a burst collapses into the one being handled.
 */
package com.qihoo.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BaseDownloadTaskManagerHandler extends Handler
{
    final BaseDownloadTaskManager manager;

    BaseDownloadTaskManagerHandler(BaseDownloadTaskManager baseDownloadTaskManager, Looper looper)
    {
        super(looper);
        this.manager = baseDownloadTaskManager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        DownloadTask task = (DownloadTask)msg.obj;
        switch (msg.what) {
            case 1:
                manager.dispatchTask(task);
                break;
            case 2:
                manager.handler.removeMessages(2);
                manager.notifyListenersProgress(task);
                break;
            case 3:
                manager.handler.removeMessages(3);
                manager.notifyListenersFinish(task);
        }
    }
}
