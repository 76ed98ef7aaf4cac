/*
 * Base manager that receives task events as an IDownloadTaskListener and passes them on to a list
 * of IDownloadManagerListener objects. The start, stop and delete helpers only change a task's
 * status; subclasses keep the tasks and implement the bulk operations and task creation.
 * Registration, removal and the three notify methods all synchronize on the listener list, so
 * changes from other threads wait until a notification pass finishes.
 */
package com.qihoo.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsDownloadTaskManager implements IDownloadTaskListener{

    protected List<IDownloadManagerListener> mManagerListenerList = new ArrayList<IDownloadManagerListener>();

    protected int mDownloadCount;

    /**
     * Run this task, and Regardless of the current task status
     * 
     * @param downloadTask
     */
    protected void startTask(AbsDownloadTask downloadTask) {
        if (downloadTask != null) {
            downloadTask.startDownload();
        }
    }

    /**
     * Stop this task, and Regardless of the current task status
     * 
     * @param downloadTask
     */
    protected void stopTask(AbsDownloadTask downloadTask) {
        if (downloadTask != null) {
            downloadTask.stopDownload();
        }
    }

    /**
     * Mark the task as deleted unless it is waiting
     * 
     * @param downloadTask
     */
    protected void deleteTask(AbsDownloadTask downloadTask) {
        // A waiting task keeps its status, so deleting it here has no effect; any other status,
        // including downloading, becomes deleted.
        if (downloadTask != null && !downloadTask.isDownloadWaitting()) {
            downloadTask.deleteDownload();
        }
    }

    protected abstract int getDownloadingTaskCount();

    protected abstract int getDownloadedTaskCount();

    protected abstract void stopAllTask();

    protected abstract void startAllTask();

    protected abstract void deleteAllDownloadedTask();

    protected abstract void deleteAllDownloadingTask();

    public abstract AbsDownloadTask createTask();

    public abstract AbsDownloadTask createTask(Object downloadInfo);

    public void addDownloadManagerListener(IDownloadManagerListener listener) {
        if (mManagerListenerList != null) {
            synchronized (mManagerListenerList) {
                // Duplicates, judged by equals, are skipped, so a listener is called once per
                // event; a null listener is stored, and the next notify would throw
                // NullPointerException.
                if (!mManagerListenerList.contains(listener)) {
                    mManagerListenerList.add(listener);
                }
            }
        }
    }

    public void deleteDownloadManagerListener(IDownloadManagerListener listener) {
        if (mManagerListenerList != null) {
            synchronized (mManagerListenerList) {
                // Removes the first equal entry; an unknown listener is ignored.
                int index = mManagerListenerList.indexOf(listener);
                if (index > -1) {
                    mManagerListenerList.remove(index);
                }
            }
        }
    }

    protected void notifyStatusChanged(AbsDownloadTask downloadTask) {
        if (mManagerListenerList != null) {
            // Listeners run on the caller's thread while the lock is held; one that adds or
            // removes a listener inside its callback does not deadlock, since the lock is
            // reentrant, but the iterator then throws ConcurrentModificationException.
            synchronized (mManagerListenerList) {
                Iterator<IDownloadManagerListener> iter = mManagerListenerList.iterator();
                while (iter.hasNext()) {
                    IDownloadManagerListener listener = iter.next();
                    // An exception from one listener stops the loop, so later listeners miss this
                    // event.
                    listener.onDownloadStatusChanged(downloadTask);
                }
            }
        }
    }

    protected void notifyDownloadSizeChanged(AbsDownloadTask downloadTask) {
        if (mManagerListenerList != null) {
            synchronized (mManagerListenerList) {
                Iterator<IDownloadManagerListener> iter = mManagerListenerList.iterator();
                while (iter.hasNext()) {
                    IDownloadManagerListener listener = iter.next();
                    listener.onDownloadSizeChanged(downloadTask);
                }
            }
        }
    }

    protected void notifySpeedSizeChanged(AbsDownloadTask downloadTask) {
        if (mManagerListenerList != null) {
            synchronized (mManagerListenerList) {
                Iterator<IDownloadManagerListener> iter = mManagerListenerList.iterator();
                while (iter.hasNext()) {
                    IDownloadManagerListener listener = iter.next();
                    listener.onSpeedSizeChanged(downloadTask);
                }
            }
        }
    }

    /**
     * Callback interface for the manager's events; each method receives the task whose state
     * changed.
     */
    public interface IDownloadManagerListener {
        public void onDownloadSizeChanged(AbsDownloadTask downloadTask);

        public void onDownloadStatusChanged(AbsDownloadTask downloadTask);

        public void onSpeedSizeChanged(AbsDownloadTask downloadTask);
    }
}
