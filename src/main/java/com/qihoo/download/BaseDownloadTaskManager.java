/*
 * Keeps download tasks in two lists, unfinished and finished, and starts idle ones while fewer
 * than maxConcurrent are downloading. Task callbacks can arrive on worker threads, so onStart,
 * onFinish and onError are posted as messages 1, 2 and 3 to a handler on the main looper. That
 * handler calls dispatchTask or the listener notifications there. dispatchTask moves a task with
 * status 60 to the finished list, and after status 50 or 60 tries to start the next idle task.
 */
package com.qihoo.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseDownloadTaskManager extends TaskListenerDispatcher
{

    /**
     * Tasks not yet finished, in any other state; each is added with this manager as its listener.
     */
    protected ArrayList<DownloadTask> downloadingTasks;
    protected ArrayList<DownloadTask> finishedTasks;
    private long lastProgressTime;
    /**
     * Bound to the main looper, so dispatchTask and listener notifications run on the main thread.
     */
    protected Handler handler = new BaseDownloadTaskManagerHandler(this, Looper.getMainLooper());

    public BaseDownloadTaskManager(Context context)  {
        // One task at a time unless a subclass changes maxConcurrent.
        this.maxConcurrent = 1;
        this.downloadingTasks = new ArrayList();
        this.finishedTasks = new ArrayList();
    }

    private void sendMessage(int msg, Object obj) {
        sendMessageWithDelay(msg, obj, 0L);
    }

    private void sendMessageWithDelay(int msg, Object obj, long delay) {
        Message m = this.handler.obtainMessage(msg);
        m.obj = obj;
        if (delay > 0L)
            this.handler.sendMessageDelayed(m, delay);
        else
            this.handler.sendMessage(m);
    }

    private void removeTask(ArrayList<DownloadTask> tasks, DownloadTask task) {
        if ((tasks != null) && (tasks.size() > 0)) {
            synchronized (tasks) {
                if (tasks.size() > 0)
                    tasks.remove(task);
            }
        }
    }

    /**
     * Counts only tasks with status 20; idle, stopped or failed tasks in the list take no slot.
     */
    private int countDownloadingTasks() {
        int count = 0;
        if (this.downloadingTasks != null) {
            synchronized (this.downloadingTasks) {
                for (DownloadTask task : this.downloadingTasks) {
                    if (task.isDownloading()) {
                        count++;
                    }
                }
            }
        }
        Log.e("BaseDownloadTaskManager", "downloading task count: " + count);
        return count;
    }

    protected DownloadTask findTaskIn(Object tag, ArrayList<DownloadTask> tasks)
    {
        DownloadTask foundTask = null;
        synchronized (tasks) {
            int index = indexOfTask(tag, tasks);
            if ((index >= 0) && (index < tasks.size())) {
                foundTask = tasks.get(index);
            }
        }
        return foundTask;
    }

    /**
     * Starts at most one task per call: the first idle task in list order.
     */
    protected void startNextTask() {
        if (countDownloadingTasks() < this.maxConcurrent) {
            DownloadTask task = findIdleTask();
            if (task != null) {
                super.startTask(task);
                notifyListenersStart(task);
            }
        }
    }

    @Override
    public void startTask(DownloadTask task) {
        // Ignored for unknown tasks and tasks already downloading. A stopped or failed task is
        // reset to 10 so findIdleTask can pick it, but the slot may go to an earlier idle task
        // instead.
        if ((hasTask(task)) && (!task.isDownloading())) {
            if (task.getStatus() != 10) {
                task.reset();
                notifyListenersStart(task);
            }
            startNextTask();
        }
    }

    public int indexOfTask(Object tag, ArrayList<DownloadTask> tasks)
    {
        if (tag != null) {
            synchronized (tasks) {
                int count = tasks.size();
                for (int i = 0; i < count; i++) {
                    // Matching uses task.equals(tag), so the tag may be the task itself or
                    // anything its equals accepts.
                    if (tasks.get(i).equals(tag)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    protected DownloadTask findIdleTask() {
        synchronized (this.downloadingTasks) {
            for (DownloadTask task : this.downloadingTasks) {
                if (task.isIdle()) {
                    return task;
                }

            }

            return null;
        }
    }

    /**
     * Unfinished tasks are searched before finished ones.
     */
    protected DownloadTask findTask(Object tag) {
        if (tag != null) {
            synchronized (this.downloadingTasks) {
                DownloadTask task = findTaskIn(tag, this.downloadingTasks);
                if (task != null) {
                    return task;
                }
            }

            synchronized (this.finishedTasks) {
                DownloadTask task = findTaskIn(tag, this.finishedTasks);
                if (task != null) {
                    return task;
                }
            }
        }

        return null;
    }

    protected boolean hasTask(Object tag) {
        return (tag != null) && (findTask(tag) != null);
    }

    /**
     * Finished tasks go straight to finishedTasks without this manager as their listener.
     */
    protected void addTask(DownloadTask task) {
        if (task != null)
            if (task.isFinished()) {
                synchronized (this.finishedTasks) {
                    this.finishedTasks.add(task);
                }
            } else {
                task.setTaskListener(this);

                synchronized (this.downloadingTasks) {
                    this.downloadingTasks.add(task);
                }
            }
    }

    /**
     * Moves the task to the finished list, notifies listeners through onStart and fills the freed
     * slot.
     */
    public void onTaskCompleted(DownloadTask task)
    {
        removeTask(this.downloadingTasks, task);
        this.finishedTasks.add(task);

        notifyListenersStart(task);

        startNextTask();
    }

    public void onTaskError(DownloadTask task) {
        Log.d("BaseDownloadTaskManager", "onTaskError error: " + task.getErrorCode());
        notifyListenersStart(task);

        startNextTask();
    }

    @Override
    public void onStart(DownloadTask task) {
        sendMessage(1, task);
    }

    @Override
    public void onFinish(DownloadTask task) {
        // progress updates are throttled to one every 500 ms
        if (System.currentTimeMillis() - this.lastProgressTime >= 500L) {
            // Type 2 becomes notifyListenersProgress on the main thread; updates arriving within
            // 500 ms of the last one sent are dropped, not delayed.
            sendMessageWithDelay(2, task, 0L);
            this.lastProgressTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onError(DownloadTask task) {
        sendMessage(3, task);
    }

    /**
     * Runs on the main thread from message 1: 50 is failed, 60 finished, and any other status is
     * only passed on to listeners.
     */
    protected void dispatchTask(DownloadTask task) {
        switch (task.getStatus()) {
            case 50:
                onTaskError(task);
                break;
            case 60:
                onTaskCompleted(task);
                break;
            default:
                notifyListenersStart(task);
        }
    }
}
