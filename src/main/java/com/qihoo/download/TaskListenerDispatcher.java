/*
 * Base for the manager: holds the TaskStateListener list and sends start, progress and finish
 * events to each listener while holding the list's lock. startTask only marks the task
 * downloading, which in BaseDownloadTask begins its work. maxConcurrent is left for subclasses to
 * set.
 */
package com.qihoo.download;

import java.util.ArrayList;
import java.util.List;

public abstract class TaskListenerDispatcher
        implements ApiCallback
{
    protected List<TaskStateListener> listeners = new ArrayList();
    /**
     * Upper bound on tasks with status 20 that the manager lets run.
     */
    protected int maxConcurrent;

    protected void startTask(DownloadTask task)
    {
        if (task != null) {
            task.markDownloading();
        }
    }

    protected void notifyListenersStart(DownloadTask task)
    {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                for (TaskStateListener l : this.listeners)
                    l.onStart(task);
            }
        }
    }

    protected void notifyListenersProgress(DownloadTask task) {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                for (TaskStateListener l : this.listeners)
                    l.onProgress(task);
            }
        }
    }

    protected void notifyListenersFinish(DownloadTask task) {
        if (this.listeners != null) {
            synchronized (this.listeners) {
                for (TaskStateListener l : this.listeners)
                    l.onFinish(task);
            }
        }
    }
}
