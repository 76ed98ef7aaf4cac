/*
 * Singleton that owns every video download. Unfinished tasks live in tasks and completed records
 * in finishedInfos; both are kept in step with DownloadInfoDao and loaded from it at construction.
 * A start sets status 4, then scheduleDownloads picks status-4 tasks in list order, sets them to 2
 * and starts them until maxConcurrent are running. Task callbacks and network changes feed status
 * updates through DownloadHandler, which notifies this Observable's observers on its own thread.
 * Finished tasks move to the front of finishedInfos, which triggers another round of scheduling.
 */
package com.torlato.download.impl.manager;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.download.DownloadTask;
import com.qihoo.download.cache.FileUtils;
import com.qihoo.persistence.PersistenceManager;
import com.qihoo.persistence.callback.ResultCallback;
import com.torlato.application.XKApplication;
import com.torlato.database.dao.DownloadInfoDao;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.download.impl.NetworkStateChecker;
import com.torlato.manager.NetworkObservable;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.AppSettings;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.SharedPrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DownloadManager extends Observable implements DownloadTaskListener, Observer {

    /**
     * Created eagerly when the class loads, so the application context must already be available.
     */
    private static DownloadManager instance = new DownloadManager();
    /**
     * Guarded by synchronizing on the list itself in most methods here.
     */
    ArrayList<VideoDownloadTask> tasks = new ArrayList<VideoDownloadTask>();
    ArrayList<DownloadInfo> finishedInfos = new ArrayList<DownloadInfo>();
    private ResourceLocker resourceLocker = new ResourceLocker();

    String videoDir;

    /**
     * Set to 1, so at most one task is started at a time.
     */
    protected final int maxConcurrent;

    /**
     * 网络监控
     */
    protected NetworkStateChecker networkChecker = new NetworkStateChecker();

    private DownloadHandler handler = new DownloadHandler(this);
    protected DownloadInfoDao dao;

    private DownloadManager() {
        maxConcurrent = 1;
        videoDir = XKApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "video";
        // The DAO must be registered and fetched before loadDownloads queries it.
        PersistenceManager.init(XKApplication.getAppContext(), new Class[]{DownloadInfoDao.class});
        dao = PersistenceManager.getDao(DownloadInfoDao.class);

        loadDownloads();
        // Registers for connectivity changes, which arrive in update.
        NetworkObservable.getInstance().addObserver(this);
    }

    /**
     * Matches mVideoId case-insensitively and returns null when nothing matches; callers hold the
     * tasks lock.
     */
    private DownloadInfo findTaskInfo(ArrayList<VideoDownloadTask> tasks, String id) {
        DownloadInfo info = null;
        VideoDownloadTask task;
        for (int i = 0, len = tasks.size(); i < len; i++) {
            task = tasks.get(i);
            info = task.getDownloadInfo();
            if (id.equalsIgnoreCase(info.mVideoId)) {
                break;
            } else {
                info = null;
            }
        }
        return info;
    }

    private DownloadInfo findInfoInList(ArrayList<DownloadInfo> infos, String id) {
        DownloadInfo info = null;
        for (int i = 0, len = infos.size(); i < len; i++) {
            info = infos.get(i);
            if (id.equalsIgnoreCase(info.mVideoId)) {
                break;
            } else {
                info = null;
            }
        }
        return info;
    }

    public static final DownloadManager getInstance() {
        return instance;
    }

    /**
     * 对完成的下载进行处理
     *
     * @param info
     */
    private final void onFinished(DownloadInfo info) {
        Log.i("jy", "provider onFinished ");
        handler.sendFinished(info);
    }

    /**
     * Ignores a null or empty id and videos already finished. A task is reused when one holds an
     * equal DownloadInfo; otherwise a new task is wired up, added and its row inserted. The mobile
     * flag goes to the single shared checker, so it applies to every task.
     */
    public void startDownload(DownloadInfo info, boolean allowMobileNetwork) {
        if (info == null || TextUtils.isEmpty(info.mVideoId)) {
            return;
        }
        if (getFinishedInfo(info.mVideoId) != null) {
            return;
        }
        VideoDownloadTask task = findTask(info);
        if (task == null) {
            task = new CrackVideoDownloadTask(info);
            task.setNetworkChecker(networkChecker);
            task.setUserAgent(videoDir);
            task.setTaskListener(this);
            synchronized (tasks) {
                tasks.add(task);
            }
            dao.insert(info); // insert info
        }
        networkChecker.setMobileAllowed(allowMobileNetwork);
        task.reset();
        requestStart(info);
    }

    private void requestStart(DownloadInfo info) {
        Log.d("jy", "requestStart title: " + info.getTitle() + ", status: " + info.mDownloadStatus + ",info: " + info);
        // Status 4 puts the task in line for nextWaitingTask in the scheduleDownloads call that
        // follows.
        info.setStatus(4);
        dao.update(info);
        scheduleDownloads();
        handler.sendUpdate(info);
    }

    public DownloadInfo getFinishedInfo(String videoId) {
        if (videoId == null) {
            return null;
        }
        DownloadInfo info;
        synchronized (finishedInfos) {
            info = findInfoInList(finishedInfos, videoId);
        }
        return info;
    }

    public boolean isDownloading(String videoId) {
        if (videoId == null) {
            return false;
        }
        DownloadInfo info;
        synchronized (tasks) {
            info = findTaskInfo(tasks, videoId);
        }
        if (info == null) {
            info = getFinishedInfo(videoId);
        }
        return info != null;
    }

    private void handleError(DownloadInfo info, int error) {

        Log.e("jy", "provider onError errorCode: " + error + ", title: " + info.getTitle() + ", status: " + info.mDownloadStatus);

        // Only acts when the status is 2 or 5. Causes are checked in this order: no network gives
        // 2, no selected card gives 4, an unavailable card gives 5, and otherwise the task's own
        // code is kept. For example, code 6 with network and a card stays 6.
        if (info.mDownloadStatus == 2 || info.mDownloadStatus == 5) {

            if (info.mDownloadStatus == 6) {
                info.setError(2);
            } else if (!NetworkUtils.isNetworkAvailable(XKApplication.getAppContext())) {
                info.setError(2);
            } else if (SDCardManager.getInstance().getSelectedSdcard() == null) {
                info.setError(4);
            } else if (!SDCardManager.getInstance().isSelectedSdcardAvailable()) {
                info.setError(5);
            } else if (error == 6) {
                info.setError(6);
            } else {
                info.setError(error);
            }

            dao.update(info);
            sendStatusUpdate(info);
        }
    }

    @Override
    public void onTaskChanged(DownloadTask task) {
        DownloadInfo info = ((VideoDownloadTask) task).getDownloadInfo();
        dao.update(info);
    }

    /**
     * Status 3 is saved before stopping, so the task is not picked up again by the
     * scheduleDownloads that stopTask runs.
     */
    public void pause(DownloadInfo info) {
        info.setStatus(3);
        dao.update(info);
        stopTask(info);
        handler.sendUpdate(info);
    }

    public int getTaskCount() {
        synchronized (tasks) {
            return tasks.size();
        }
    }

    public DownloadInfo getTaskInfo(int index) {
        // Returns null for an index at or past the current count.
        return index < getTaskCount() ? tasks.get(index).getDownloadInfo() : null;
    }

    public int getFinishedCount() {
        synchronized (finishedInfos) {
            return finishedInfos.size();
        }
    }

    public ArrayList<DownloadInfo> getFinishedList() {
        // Creates an empty list if none exists, so callers never get null.
        if(finishedInfos == null){
            finishedInfos = new ArrayList<DownloadInfo>();
        }
        return finishedInfos;
    }

    public DownloadInfo getFinishedInfoAt(int index) {
        return index < finishedInfos.size() ? finishedInfos.get(index) : null;
    }

    public void saveInfo(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getId()) || dao == null) {
            return;
        }
        dao.update(info);
    }

    /**
     * 删除
     * @param task
     */
    private void removeTask(DownloadInfo task) {
        // Deletes the running work, drops the task, and schedules so a waiting task can take the
        // freed slot.
        VideoDownloadTask task1 = findTask(task);
        if (task1 != null) {
            task1.markDeleted();
            synchronized (tasks) {
                tasks.remove(task1);
            }
            scheduleDownloads();
        }
    }

    private void stopTask(DownloadInfo info) {
        Log.d("wcb", "stopTask info title:" + info.getTitle() + ", status: " + info.getStatus());
        VideoDownloadTask task = findTask(info);
        if (task != null) {
            task.markStopped();
            scheduleDownloads();
        }
    }

    /**
     * Matches by DownloadInfo.equals, not by video id as findTaskInfo does.
     */
    private VideoDownloadTask findTask(DownloadInfo info) {
        synchronized (tasks) {
            for (VideoDownloadTask task : tasks) {
                if (task.getDownloadInfo().equals(info)) {
                    return task;
                }
            }
        }
        return null;
    }

    private void loadDownloads() {
        // Status 7 rows go to the finished list; every other row gets a task wired the same way as
        // in startDownload. Work is only resumed when a network is available at load time.
        dao.queryAll(new ResultCallback<List<DownloadInfo>>() {
            @Override
            public void onResult(List<DownloadInfo> list) {
                for (DownloadInfo info : list) {
                    if(info.mDownloadStatus == 7){
                        finishedInfos.add(info);
                    } else {
                        VideoDownloadTask task = new CrackVideoDownloadTask(info);
                        task.setUserAgent(videoDir);
                        task.setNetworkChecker(networkChecker);
                        task.setTaskListener(DownloadManager.this);
                        tasks.add(task);
                    }
                }
                // Sorted by DownloadInfo's natural ordering.
                Collections.sort(finishedInfos);
                if(NetworkUtils.isNetworkAvailable(XKApplication.getAppContext())){
                    checkDownloadingTasks();
                    scheduleDownloads();
                }
            }
        });
    }

    /**
     * Does nothing unless a task still holds this info. The record goes to the front of the
     * finished list, its task is dropped, and resumeAllDownloading requeues status-6 tasks and
     * schedules again.
     */
    void moveToFinished(DownloadInfo info) {
        VideoDownloadTask task = findTask(info);
        if (task != null) {
            synchronized(finishedInfos){
                finishedInfos.add(0, info);
            }
            synchronized(tasks){
                tasks.remove(task);
            }
            dao.update(info);
            resumeAllDownloading();
        }
    }

    /**
     * Locks are acquired first and released only when no waiting task is left. Example: with one
     * task running and maxConcurrent 1, the loop body never runs and the locks stay held.
     */
    final void scheduleDownloads() {
        resourceLocker.acquire();
        VideoDownloadTask task;
        while (getWorkingTaskCount() < maxConcurrent) {
            task = nextWaitingTask();
            if (task == null) {
                resourceLocker.release();
                break;
            } else {
                task.markDownloading();
            }
        }
    }

    /**
     * Counts tasks whose isDownloading is true; this is the number compared with maxConcurrent.
     */
    private int getWorkingTaskCount() {
        int count = 0;
        if (tasks != null) {
            synchronized (tasks) {
                DownloadInfo info;
                for (VideoDownloadTask task : tasks) {
                    if (task.isDownloading()) {
                        info = task.getDownloadInfo();
                        Log.e("wcb", "getWorkingTaskCount() task: " + info.getTitle() + ","
                                + "status: " + info.getStatus() + ", taskStatus: " + task.getStatus());
                        ++count;
                    }
                }
            }
        }
        Log.e("wcb", "downloading task count: " + count);
        return count;
    }

    /**
     * Returns the first status-4 task in list order and marks it 2, saves it and posts an update.
     * Tasks therefore start in the order they were added.
     */
    private VideoDownloadTask nextWaitingTask() {
        Log.i("jy", "common provider nextTask");
        synchronized (tasks) {
            for (VideoDownloadTask task : tasks) {
                DownloadInfo info = task.getDownloadInfo();
                if (info.getStatus() == 4) {
                    info.setStatus(2);
                    dao.update(info);
                    Log.d("jy", "nextTask() info title: " + info.getTitle() + ", status: " + info.getStatus() + ", info: " + info);
                    sendStatusUpdate(info);
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * 状态为下载中但未在运行的任务: 未超出并发数则启动, 否则转为等待
     */
    final void checkDownloadingTasks() {
        synchronized (tasks) {
            DownloadInfo info;
            for (VideoDownloadTask task : tasks) {
                info = task.getDownloadInfo();

                Log.i("jy", "common provider inDownloading: " + info.getStatus() + ", " + info.getTitle() + ", info: " + info);

                // Status 4 is set here without saving to the DAO or posting an update.
                if (info.getStatus() == 2 && !task.isDownloading()) {
                    if (getWorkingTaskCount() < maxConcurrent) {
                        task.markDownloading();
                    } else {
                        info.setStatus(4);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        DownloadInfo info = ((VideoDownloadTask) task).getDownloadInfo();
        Log.d("zj", "onTaskStatusChanged info.getStatus(): " + info.getStatus() + ", info.mSpeed:" + info.mSpeed);
        if (task.isFinished()) {
            onFinished(info);
        } else if (task.isFailed() || task.isSuspended()) {
            handleError(info, task.getErrorCode());
        } else {
            sendStatusUpdate(info);
        }

    }

    @Override
    public void onFinish(DownloadTask task) {
        // Progress notices are only sent while the task downloads and are throttled by the
        // handler's delayed notify.
        if (task.isDownloading()) {
            DownloadInfo info = ((VideoDownloadTask) task).getDownloadInfo();
            handler.sendDelayedNotify(info);
        }
    }

    @Override
    public void onError(DownloadTask task) {
        DownloadInfo info = ((VideoDownloadTask) task).getDownloadInfo();
        sendStatusUpdate(info);
    }


    private void sendStatusUpdate(DownloadInfo info) {
        handler.sendUpdate(info);
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable skips notification unless it is marked changed first.
        setChanged();
        super.notifyObservers(data);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Losing the network pauses work with error 2 only when mobile download is not allowed in
        // settings; regaining it restarts tasks left at status 2 and requeues status 6.
        if (data != null && data instanceof NetworkObservable.NetConnectStatus) {
            if (!NetworkUtils.isNetworkAvailable(XKApplication.getAppContext())) {
                // With mobile downloads allowed, a lost connection leaves tasks running.
                if (!((AppSettings) SharedPrefsManager.getTarget()).allowMobileDownload) {
                    pauseAllDownloading(2);
                }
            } else {
                checkDownloadingTasks();
                resumeAllDownloading();
            }
        }
    }

    private void pauseAllDownloading(int error) {
        Log.i("jy", "pauseAllDownloading error: " + error);
        if (tasks != null) {
            synchronized (tasks) {
                DownloadInfo info;
                for (VideoDownloadTask task : tasks) {
                    info = task.getDownloadInfo();
                    Log.i("jy", "CommonProvider terminate " + info.getTitle() + ", status: " + info.getStatus());
                    // Running tasks are stopped and get the error; waiting tasks only get the
                    // error.
                    if (info.getStatus() == 2
                            || info.getStatus() == 4) {
                        if (info.getStatus() == 2) {
                            task.markStopped();
                        }
                        info.setError(error);
                        sendStatusUpdate(info);
                    }
                }
            }
        }
    }

    private void resumeAllDownloading() {
        Log.i("jy", "resumeAllDownloading ");
        if (tasks != null) {
            synchronized (tasks) {
                DownloadInfo info;
                for (VideoDownloadTask task : tasks) {
                    info = task.getDownloadInfo();
                    Log.d("jy", "CommonProvider resume title: " + info.getTitle() + ", status: " + info.getStatus());

                    /*
                     * 重置状态为 6 的任务并重新置为等待
                     */
                    if (info.getStatus() == 6) {
                        Log.i("jy", "CommonProvider resume one " + info.getTitle());
                        task.reset();
                        refreshStatus(info);
                    }
                }
                scheduleDownloads();
            }
        }
    }

    /**
     * Sets status 4, saves it, and posts an update for one task.
     */
    private void refreshStatus(DownloadInfo info) {
        Log.d("jy", "refreshAllDownloadStatus title: " + info.getTitle() + ", status: " + info.mDownloadStatus + ",info: " + info);
        info.setStatus(4);
        dao.update(info);
        handler.sendUpdate(info);
    }

    /**
     * Synchronized on the manager; each getTaskInfo call still reads the list without holding its
     * lock.
     */
    public synchronized int getCheckedTaskCount() {
        int count = 0;
        for (int i = 0; i < getTaskCount(); i++) {
            if (this.getTaskInfo(i).mChecked) {
                count++;
            }
        }
        return count;
    }

    public synchronized void deleteCheckedTasks() {
        // Walks backwards because removeTask shrinks the list, so indexes not yet visited keep
        // their place.
        for (int i = getTaskCount() - 1; i >= 0; i--) {
            DownloadInfo info = getTaskInfo(i);
            if (info.mChecked) {
                dao.delete(info);
                removeTask(info);
            }
        }
    }

    public synchronized int getCheckedFinishedCount() {
        int count = 0;
        for (int i = 0; i < getFinishedCount(); i++) {
            if (this.getFinishedInfoAt(i).mChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes local files, drops entries from memory and deletes their DAO rows.
     */
    public void deleteCheckedFinished() {
        ArrayList<DownloadInfo> checked = new ArrayList<DownloadInfo>();
        // Checked entries are collected first and removed after the loop, so the list is not
        // changed while it is being indexed.
        for (int i = 0; i < finishedInfos.size(); i++) {
            DownloadInfo info = finishedInfos.get(i);
            if (info.mChecked) {
                checked.add(info);
                dao.delete(info);
                // remove file
                FileUtils.deletePath(info.mLocalPath);

            }
        }
        if (checked.size() > 0) {
            finishedInfos.removeAll(checked);
        }
    }

}
