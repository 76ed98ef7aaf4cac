/*
 * Keeps the app's video downloads in one process-wide instance. Unfinished entries sit in an
 * in-memory queue of VideoDownloadTask objects, finished ones in a separate DownloadInfo list, and
 * status changes are written to DownloadTable. A request marks an entry with the queued status 4
 * and calls startSequence, which starts queued tasks in list order while fewer than one is
 * downloading. Tasks report back through the listener callbacks, which post to an inner Handler;
 * it moves finished entries, starts the next queued task and notifies Observable subscribers,
 * merging size and speed updates into one message per 500 ms. Network changes arrive through
 * update, which pauses work off Wi-Fi when mobile download is disabled and resumes it on Wi-Fi.
 */
package com.torlato.download.impl.video;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.download.AbsDownloadTask;
import com.qihoo.download.utils.FileUtils;
import com.qihoo.persistence.DBTableManager;
import com.qihoo.persistence.listener.CallbackListener;
import com.torlato.application.XKApplication;
import com.torlato.database.entity.DownloadInfo;
import com.torlato.database.table.DownloadTable;
import com.torlato.download.impl.DownloadNetworkControll;
import com.torlato.manager.NetworkObservable;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.NetWorkState;
import com.torlato.utils.PreferencesManager;
import com.torlato.utils.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class CommonProvider extends Observable implements IVideoDownloadTaskListener, Observer {
    /**
     * startSequence and startLastDownloadingTask stop starting tasks once this many report
     * isDownloading; with 1, downloads run one at a time.
     */
    private static final int THREAD_COUNT = 1;
    /** 下载信息展示收集 */
    private ArrayList<VideoDownloadTask> mDownloadingTaskList = new ArrayList<>();
    /** 下载完成后的列表 */
    private ArrayList<DownloadInfo> mDownloadedList = new ArrayList<>();
    /** 数据库相关操作 */
    protected DownloadTable mTable;

    /**
     * Built during class initialization, so the instance initializers run then too, including the
     * Handler, which binds to the current thread's Looper; the class must first be touched on a
     * thread that has one, such as the main thread, or construction throws.
     */
    private static CommonProvider sInstance = new CommonProvider();

    /** 下载时保持唤醒锁 */
    private LockTool mLock = new LockTool();

    /**
     * Java runs every instance field initializer before this body, including mDataCacheDir,
     * mNetworkControll and mHandler declared below, so tasks created while loading already get a
     * cache dir, network control and handler.
     */
    private CommonProvider() {
        // The table class has to be registered before getTable can return it; loading is requested
        // before this instance subscribes to network changes.
        DBTableManager.register(XKApplication.getAppContext(), new Class[] {DownloadTable.class });
        mTable = DBTableManager.getTable(DownloadTable.class);
        initDownloadFormDatabase();
        NetworkObservable.getInstance().addObserver(this);
    }

    /** 视频缓存目录 */
    private String mDataCacheDir = XKApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator
            + "video";
    /** 下载网络控制 */
    protected DownloadNetworkControll mNetworkControll = new DownloadNetworkControll();
    /** 下载hander */
    private NotifySizeChangedHandler mHandler = new NotifySizeChangedHandler();

    /** 单例模式 */
    public final static CommonProvider getInstance() {
        return sInstance;
    }

    /** 最大下载线程数量 */
    protected final int MAX_THREAD_COUNT = THREAD_COUNT;

    /**
     * 初始化下载数据
     */
    private void initDownloadFormDatabase() {
        // Rows at status 7, the value the handler assigns on completion, go to the finished list;
        // every other row becomes a CrackVideoDownloadTask wired to the shared cache dir, network
        // control and this listener, so it reports back like a task made by requestDownload.
        mTable.query(new CallbackListener<List<DownloadInfo>>() {

            @Override
            public void callback(List<DownloadInfo> pDataList) {
                for (DownloadInfo info: pDataList) {
                    if (info.mDownloadStatus == 7) {
                        // 归类到已经下载数据列
                        mDownloadedList.add(info);
                    } else {
                        VideoDownloadTask task = new CrackVideoDownloadTask(info);
                        task.setCacheDir(mDataCacheDir);
                        task.setNetworkControll(mNetworkControll);
                        task.setTaskListener(CommonProvider.this);
                        mDownloadingTaskList.add(task);
                    }
                }
                // Sorting relies on DownloadInfo being Comparable; this order holds until
                // setFinished puts new entries at the front.
                Collections.sort(mDownloadedList);
                // Downloads resume at load only on Wi-Fi: tasks left at status 2 are restarted
                // first, then startSequence starts queued status 4 tasks up to the limit; off
                // Wi-Fi loaded tasks wait until update sees Wi-Fi.
                boolean isWifi = NetWorkState.isWifi(XKApplication.getAppContext());
                if (isWifi) {
                    startLastDownloadingTask();
                    startSequence();
                }
            }
        });

    }

    /**
     * 外部api,请求下载内容
     * @param pDownloadInfo 下载数据信息
     */
    public void requestDownload(DownloadInfo pDownloadInfo) {
        // Defaults to allowing download over the mobile network.
        requestDownload(pDownloadInfo, true);
    }

    public void requestDownload(DownloadInfo pDownloadInfo, boolean isSupport3G) {
        // A null entry or empty id is ignored, and so is an id already in the finished list
        // (compared ignoring case), so a completed video is never queued again.
        if (pDownloadInfo == null || TextUtils.isEmpty(pDownloadInfo.mVideoId)) {
            return;
        }
        DownloadInfo info = getDownloaded(pDownloadInfo.mVideoId);
        if (info != null) {
            return;
        }
        // 请求数据处理
        VideoDownloadTask task = findTask(pDownloadInfo);
        // findTask matches by DownloadInfo.equals; only without a match is a task added and a row
        // inserted, so a repeated request reuses the existing task and row.
        if (task == null) {
            task = new CrackVideoDownloadTask(pDownloadInfo);
            task.setNetworkControll(mNetworkControll);
            task.setCacheDir(mDataCacheDir);
            task.setTaskListener(this);
            synchronized (mDownloadingTaskList) {
                mDownloadingTaskList.add(task);
            }
            mTable.insert(pDownloadInfo);
        }
        // The flag lives on the one DownloadNetworkControll shared by every task, so the latest
        // request decides mobile-network permission for all of them.
        mNetworkControll.setAllow3GDownload(isSupport3G);
        // New or existing, the task is put back into waiting and the entry marked queued, so the
        // same call requeues a stopped or failed entry.
        task.waittingDownload();
        requestStart(pDownloadInfo);
    }

    /**
     * 启动下载任务
     *
     * @param pDownloadInfo
     *            下载数据信息
     */
    private void requestStart(DownloadInfo pDownloadInfo) {
        Log.d("jy", "requestStart title: " + pDownloadInfo.getTitle() + ", status: "
                + pDownloadInfo.mDownloadStatus + ",info: " + pDownloadInfo);
        // Status 4 is what nextTask looks for; saving it before startSequence lets the task be
        // picked at once, and the message shows observers the new state.
        pDownloadInfo.setStatus(4);
        mTable.update(pDownloadInfo);
        startSequence();
        mHandler.sendMsg(pDownloadInfo);
    }

    /**
     * 停止下载
     *
     * @param pDownloadInfo
     *            下载数据
     */
    public void requestStop(DownloadInfo pDownloadInfo) {
        // Status 3 is saved before the task stops; stopTask then calls startSequence, so stopping
        // one download lets the next queued one start.
        pDownloadInfo.setStatus(3);
        mTable.update(pDownloadInfo);
        stopTask(pDownloadInfo);
        mHandler.sendMsg(pDownloadInfo);
    }

    /** 获取正在下载任务数 */
    public int getDownloadingCount() {
        synchronized (mDownloadingTaskList) {
            return mDownloadingTaskList.size();
        }
    }

    /** 获取下载完成任务数 */
    public int getDownloadedCount() {
        synchronized (mDownloadedList) {
            return mDownloadedList.size();
        }
    }

    /** 下载好的数据列表 */
    public ArrayList<DownloadInfo> getDownloadedlist() {
        // Returns the internal list itself, so callers see later additions and removals, and their
        // own changes alter this provider's state.
        if (mDownloadedList == null) {
            mDownloadedList = new ArrayList<>();
        }
        return mDownloadedList;
    }

    /** 下载的全部数量 */
    public int getDownloadTotal() {
        return getDownloadingCount() + getDownloadedCount();
    }

    /**
     * Indexes only the downloading queue; an index at or past its size gives null, while a
     * negative one reaches ArrayList.get and throws IndexOutOfBoundsException.
     */
    public DownloadInfo getAt(int index) {
        if (index < getDownloadingCount()) {
            return mDownloadingTaskList.get(index).getDownloadInfo();
        }
        return null;
    }

    // 查询下载好的数据信息
    public DownloadInfo getDownloadedByIndex(int position) {
        // Same bounds rule for the finished list: past the end gives null, negative throws.
        if (position < mDownloadedList.size()) {
            return mDownloadedList.get(position);
        }
        return null;
    }

    // 查询正在下载的内容的index
    public int getDownloadingOnIndex(DownloadInfo pInfo) {
        // Compares by reference, unlike findTask's equals, so only the very object a task holds
        // matches; -1 when no task holds it.
        synchronized (mDownloadingTaskList) {
            for (int i = 0; i < mDownloadingTaskList.size(); i++) {
                DownloadInfo info = getAt(i);
                if (info == pInfo) {
                    return i;
                }
            }
            return -1;
        }

    }

    /**
     * A null id returns null without searching; otherwise the first finished entry whose id
     * matches ignoring case.
     */
    public DownloadInfo getDownloaded(String pMovieid) {
        if (pMovieid == null) {
            return null;
        } else {
            synchronized (mDownloadedList) {
                return findInfoFromDownloaded(mDownloadedList, pMovieid);
            }
        }
    }

    // 是否在下载列表中
    public boolean hasDownloaded(String pMovieId) {
        // True when the id is in either list, so an entry still queued or downloading counts too;
        // the queue is searched first.
        boolean isFound = false;
        if (pMovieId != null) {
            DownloadInfo info;
            synchronized (mDownloadingTaskList) {
                info = findInfoFromDownloading(mDownloadingTaskList, pMovieId);
            }
            // 正在下载未找到，寻找已下载列表
            if (info == null) {
                info = getDownloaded(pMovieId);
            }
            // 找到对应视频Id的相关信息
            if (info != null) {
                isFound = true;
            }
        }
        return isFound;
    }

    // 查询正在下载的数据中，相同视频id的数据
    private DownloadInfo findInfoFromDownloading(ArrayList<VideoDownloadTask> pList, String pMovieId) {
        // The first match wins; an entry with a null id never matches because equalsIgnoreCase
        // returns false for null, while a null pMovieId would throw, which both callers prevent by
        // checking it first.
        int size = pList.size();
        for (int i = 0; i < size; i++) {
            DownloadInfo info = pList.get(i).getDownloadInfo();
            if (pMovieId.equalsIgnoreCase(info.mVideoId)) {
                return info;
            }
        }
        return null;
    }

    // 查询下载完成的内容表中，相同视频id的内容
    private DownloadInfo findInfoFromDownloaded(ArrayList<DownloadInfo> pList, String pMovieId) {
        int size = pList.size();
        for (int i = 0; i < size; i++) {
            DownloadInfo info = pList.get(i);
            if (pMovieId.equalsIgnoreCase(info.mVideoId)) {
                return info;
            }
        }
        return null;
    }

    // 查询下载任务
    private VideoDownloadTask findTask(DownloadInfo pInfo) {
        // Whether a separately built DownloadInfo finds its task depends on how that class defines
        // equals.
        synchronized (mDownloadingTaskList) {
            for (VideoDownloadTask task: mDownloadingTaskList) {
                if (task.getDownloadInfo().equals(pInfo)) {
                    // 找到目标任务。
                    return task;
                }
            }
        }
        return null;
    }

    // 获取下载任务中被选中的数目
    public synchronized int getDownloadingTaskCheckedCount() {
        // Synchronized on the provider, not the queue, so it excludes the other synchronized
        // methods but not code that locks only mDownloadingTaskList.
        int count = 0;
        // 循环匹配下载中的子项目
        for (int i = 0; i < getDownloadingCount(); i++) {
            DownloadInfo info = getAt(i);
            if (info.mChecked) {
                count++;
            }
        }
        return count;
    }

    // 删除被选中的下载任务
    public synchronized void deleteDownloadingTask() {
        // 倒序删除任务。
        for (int i = getDownloadingCount() - 1; i >= 0; i--) {
            // Walking from the end keeps unvisited indexes valid: with checked entries at 1 and 2
            // of three, i=2 removes the last, i=1 the next, and index 0 has not shifted when read.
            DownloadInfo info = getAt(i);
            if (info.mChecked) {
                // The row goes first; deleteTask then calls the task's deleteDownload and
                // startSequence, so deleting a running task can start the next queued one.
                mTable.delete(info);
                deleteTask(info);
            }
        }
    }

    /**
     * 删除对应下载
     */
    private void deleteTask(DownloadInfo pDownloadInfo) {
        // Nothing happens without a matching task; otherwise it is told to delete, leaves the
        // queue, and startSequence fills any slot it held.
        VideoDownloadTask task = findTask(pDownloadInfo);
        if (task != null) {
            task.deleteDownload();
            synchronized (mDownloadingTaskList) {
                mDownloadingTaskList.remove(task);
            }
            startSequence();
        }
    }

    // 下载成功体中被选中的数目
    public synchronized int getDownloadedCheckedCount() {
        // Counts checked entries in the finished list, read by index.
        int count = 0;
        // 循环匹配下载完成的选择数目
        for (int i = 0; i < getDownloadedCount(); i++) {
            DownloadInfo info = getDownloadedByIndex(i);
            if (info.mChecked) {
                count++;
            }
        }
        return count;
    }

    // 启动下载序列
    private void startSequence() {
        // The wake lock is taken on every call but released only when the loop runs below the
        // limit and finds no queued task; after a start makes the working count reach
        // MAX_THREAD_COUNT, or when the limit is already reached on entry, it stays held.
        mLock.acquireWakeLock();
        while (getWorkingTaskCount() < MAX_THREAD_COUNT) {
            VideoDownloadTask task = nextTask();
            if (task == null) {
                // 所有任务全部启动下载，释放锁
                mLock.releaseWakeLock();
                break;
            }
            task.startDownload();
        }
    }

    /**
     * 列表顺序执行等待下载的任务，列表中第一个任务优先执行
     *
     * 必须加锁，不支持并行
     */
    private VideoDownloadTask nextTask() {
        Log.i("jy", "common provider nextTask");
        // List order is priority: the first task at status 4 is switched to 2 and saved before it
        // is returned, so a later call cannot pick it again; null when nothing is queued.
        synchronized (mDownloadingTaskList) {
            for (VideoDownloadTask task: mDownloadingTaskList) {
                DownloadInfo info = task.getDownloadInfo();
                if (info.getStatus() == 4) {
                    info.setStatus(2);
                    mTable.update(info);
                    Log.d("jy", "nextTask() info title: " + info.getTitle() + ", status: "
                            + info.getStatus() + ", info: " + info);
                    notifyDataChanged(info);
                    return task;
                }
            }
        }
        return null;
    }

    // 开始下载任务时，正在下载的数量
    private int getWorkingTaskCount() {
        // Counts from each task's own isDownloading, not the stored status, so an entry at status
        // 2 whose task has not started is not counted.
        int count = 0;
        if (mDownloadingTaskList != null) {
            synchronized (mDownloadingTaskList) {
                for (VideoDownloadTask task: mDownloadingTaskList) {
                    if (task.isDownloading()) {
                        Log.e("wcb", "getWorkingTaskCount() task: "
                                + task.getDownloadInfo().getTitle() + ",status: "
                                + task.getDownloadInfo().getStatus() + ", taskStatus: "
                                + task.getDownloadStatus());
                        count++;
                    }
                }
            }
        }
        Log.e("wcb", "downloading task count: " + count);
        return count;
    }

    private void stopTask(DownloadInfo pDownloadInfo) {
        Log.d("wcb", "stopTask info title:" + pDownloadInfo.getTitle() + ", status: "
                + pDownloadInfo.getStatus());
        // Without a matching task nothing stops and the queue is not advanced.
        VideoDownloadTask task = findTask(pDownloadInfo);
        if (task != null) {
            task.stopDownload();
            // 启动下一个任务
            startSequence();
        }

    }

    // 删除已经下载文件
    public void deleteCheckedDownloadedInfo() {
        // Checked entries are gathered and removed with one removeAll after the loop, since
        // removing inside an index loop would skip the entry after each removal; each one's row
        // and local folder are deleted as it is found.
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        DownloadInfo info;
        for (int i = 0; i < mDownloadedList.size(); i++) {
            info = mDownloadedList.get(i);
            if (info.mChecked) {
                list.add(info);
                mTable.delete(info);
                FileUtils.deleteFolder(info.mLocalPath);
            }
        }
        if (list.size() > 0) {
            mDownloadedList.removeAll(list);
        }
    }

    // 启动上次退出前还在下载的任务
    private void startLastDownloadingTask() {
        // Each task stored at status 2 but not downloading is started while under the limit; the
        // rest drop to status 4 in memory only, and nextTask saves the status it sets when it
        // later picks them.
        synchronized (mDownloadingTaskList) {
            for (VideoDownloadTask task: mDownloadingTaskList) {
                DownloadInfo info = task.getDownloadInfo();
                Log.i("jy", "common provider inDownloading: " + info.getStatus() + ", "
                        + info.getTitle() + ", info: " + info);
                if (info.getStatus() == 2) {
                    if (!task.isDownloading()) {
                        if (getWorkingTaskCount() < MAX_THREAD_COUNT) {
                            task.startDownload();
                        } else {
                            // 超过任务上限，不启动下载,更新下载模式。
                            info.setStatus(4);
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载状态变更回调
     */
    @Override
    public void onTaskStatusChanged(AbsDownloadTask pTask) {
        // 下载状态发生变更，更新信息
        VideoDownloadTask task = (VideoDownloadTask)pTask;
        // Order matters: completion is checked before failure or termination, and any other change
        // only refreshes observers.
        DownloadInfo info = task.getDownloadInfo();
        Log.d("zj", "onTaskStatusChanged info.getStatus(): " + info.getStatus() + ", info.mSpeed:"
                + info.mSpeed);
        if (pTask.isDownloaded()) {
            onFinished(info);
        } else if (pTask.isDownloadFailed() || pTask.isDownloadTerminal()) {
            onError(info, pTask.getDownloadErrorCode());
        } else {
            notifyDataChanged(info);
        }
    }

    // 下载内容完成
    private final void onFinished(DownloadInfo info) {
        Log.i("jy", "provider onFinished ");
        // Completion is posted, not handled here, so setFinished runs on the handler's thread in
        // order with the other messages.
        mHandler.sendFinishMsg(info);
    }

    // 下载过程中，出现未知意外
    private void onError(DownloadInfo pInfo, int errorCode) {
        // Only entries at status 2 or 5 get an error recorded; for any other status the report is
        // dropped.
        Log.e("jy", "provider onError errorCode: " + errorCode + ", title: " + pInfo.getTitle()
                + ", status: " + pInfo.mDownloadStatus);

        // 未知意外，更新最后一次下载状态，通知最终结果。
        if (pInfo.mDownloadStatus == 2
                || pInfo.mDownloadStatus == 5) {
            if (pInfo.mDownloadStatus == 6) {
                pInfo.setError(2);
            } else {
                // Environment checks come before the task's code: off Wi-Fi gives 2, no selected
                // SD card 4, a card that cannot take downloads 5, otherwise the task's code is
                // kept. For example, on Wi-Fi with a usable card, code 3 is stored as 3; on mobile
                // data the same failure is stored as 2.
                if (!NetWorkState.isWifi(XKApplication.getAppContext())) {
                    pInfo.setError(2);
                } else if (SDCardManager.getInstance().getSelectedSdCardInfo() == null) {
                    pInfo.setError(4);
                } else if (!SDCardManager.getInstance().isCanDownload()) {
                    pInfo.setError(5);
                } else if (errorCode == 6) {
                    pInfo.setError(6);
                } else {
                    pInfo.setError(errorCode);
                }
            }
            // After the save, the TYPE_CHANGED handler starts the next queued task if the entry's
            // status is then 6 or 8.
            mTable.update(pInfo);
            notifyDataChanged(pInfo);
        }
    }

    /**
     * 下载进度回调
     */
    @Override
    public void onTaskDownloadSizeChanged(AbsDownloadTask pTask) {
        // Progress is forwarded only while the task reports downloading, and through sendMsgDelay,
        // so a burst of reports gives at most one observer update per 500 ms.
        if (pTask.isDownloading()) {
            DownloadInfo info = ((VideoDownloadTask)pTask).getDownloadInfo();
            mHandler.sendMsgDelay(info);
        }
    }

    @Override
    public void onTaskSpeedSizeChanged(AbsDownloadTask pTask) {
        // Speed changes use the same throttle, with no downloading check.
        mHandler.sendMsgDelay(((VideoDownloadTask)pTask).getDownloadInfo());
    }

    /**
     * 保存下载数据
     */
    @Override
    public void onSaveDownloadInfo(AbsDownloadTask pTask) {
        // Saves the task's info as it stands, without notifying observers.
        mTable.update(((VideoDownloadTask)pTask).getDownloadInfo());
    }

    // 数据更新广播通知。
    private void notifyDataChanged(DownloadInfo pInfo) {
        // Always posted rather than delivered inline, so observers and the handler's startSequence
        // check run on the handler's thread.
        mHandler.sendMsg(pInfo);
    }

    /**
     * 数据更新，已下载完成
     *
     * @param pInfo 下载数据信息
     */
    private void setFinished(DownloadInfo pInfo) {
        // If the entry's task has already left the queue, nothing happens, so a repeated finish
        // message does not add it twice. Otherwise it goes to index 0, keeping the finished list
        // newest first, leaves the queue, its status 7 is saved, and resumeAllDownloading requeues
        // status 6 tasks and starts the next one.
        VideoDownloadTask task = findTask(pInfo);
        if (task != null) {
            synchronized (mDownloadedList) {
                mDownloadedList.add(0, pInfo);
            }
            synchronized (mDownloadingTaskList) {
                mDownloadingTaskList.remove(task);
            }
            mTable.update(pInfo);
            resumeAllDownloading();
        }
    }

    /**
     * 标记已变更后通知观察者
     */
    @Override
    public void notifyObservers(Object pData) {
        // Observable.notifyObservers does nothing unless the changed flag is set, and clears it
        // after notifying, so setting it here makes every call reach the observers.
        setChanged();
        super.notifyObservers(pData);
    }

    /**
     * 网络状态变更时，暂停或恢复下载
     */
    @Override
    public void update(Observable observable, Object data) {
        // Off Wi-Fi the stored allowMobileDownload preference decides, not the flag
        // requestDownload set on DownloadNetworkControll; on Wi-Fi, status 2 tasks not running are
        // restarted and status 6 ones requeued.
        if (data == null || !(data instanceof NetworkObservable.NetConnectStatus)) {
            return;
        }
        boolean isWifi = NetWorkState.isWifi(XKApplication.getAppContext());
        if (!isWifi) {
            // 判断移动网络，是否需要断开续传。
            boolean allow3GDownload = ((Settings)PreferencesManager.getSettings()).allowMobileDownload;
            if (!allow3GDownload) {
                // Error 2 is the same code onError assigns when not on Wi-Fi.
                pauseAllDownloading(2);
            }
        } else {
            startLastDownloadingTask();
            resumeAllDownloading();
        }
    }

    // 暂停全部下载
    private void pauseAllDownloading(int pError) {
        Log.i("jy", "pauseAllDownloading error: " + pError);
        if (mDownloadingTaskList != null) {
            synchronized (mDownloadingTaskList) {
                for (VideoDownloadTask task: mDownloadingTaskList) {
                    DownloadInfo info = task.getDownloadInfo();
                    Log.i("jy",
                            "CommonProvider terminate " + info.getTitle() + ", status: " + info
                                    .getStatus());
                    // Running (2) and queued (4) entries both get the error, but only running ones
                    // are stopped, since a queued entry has no download in progress.
                    if (info.getStatus() == 2
                            || info.getStatus() == 4) {
                        if (info.getStatus() == 2) {
                            task.stopDownload();
                        }
                        info.setError(pError);
                        notifyDataChanged(info);
                    }
                }
            }
        }
    }

    // 恢复所有下载任务
    private void resumeAllDownloading() {
        Log.i("jy", "resumeAllDownloading ");
        if (mDownloadingTaskList != null) {
            synchronized (mDownloadingTaskList) {
                for (VideoDownloadTask task: mDownloadingTaskList) {
                    DownloadInfo info = task.getDownloadInfo();
                    Log.d("jy", "CommonProvider resume title: " + info.getTitle() + ", status: "
                            + info.getStatus());
                    // Only status 6 tasks are requeued: waittingDownload resets the task, and
                    // refreshDownloadStatus marks the entry 4, saves it and broadcasts it.
                    // startSequence then runs while the queue lock is still held, and the lock is
                    // reentrant, so nextTask's own synchronized block does not block.
                    if (info.getStatus() == 6) {
                        Log.i("jy", "CommonProvider resume one " + info.getTitle());
                        task.waittingDownload();
                        refreshDownloadStatus(info);
                    }
                }
                // 开启下次下载任务
                startSequence();
            }
        }
    }

    // 重设下载状态
    private void refreshDownloadStatus(DownloadInfo pInfo) {
        Log.d("jy", "refreshAllDownloadStatus title: " + pInfo.getTitle() + ", status: "
                + pInfo.mDownloadStatus + ",info: " + pInfo);
        pInfo.setStatus(4);
        mTable.update(pInfo);
        mHandler.sendMsg(pInfo);
    }

    // 刷新下载信息到数据库中
    public void updateDownloadInfo(DownloadInfo pInfo) {
        // An entry that is null or has an empty id is not saved, and neither is anything while
        // mTable is null.
        if (pInfo == null || TextUtils.isEmpty(pInfo.getId())) {
            return;
        }
        if (mTable != null){
            mTable.update(pInfo);
        }
    }

    /**
     * 合并更新hander。保证界面显示数据更新及时
     *
     */
    @SuppressLint("HandlerLeak")
    private class NotifySizeChangedHandler extends Handler {

        /**
         * TYPE_CHANGED carries immediate status updates, TYPE_SIZE_CHANGED merged progress,
         * TYPE_FINISHED completion; any other what value falls to the TYPE_CHANGED branch.
         */
        private final int TYPE_CHANGED = 0;

        private final int TYPE_SIZE_CHANGED = 1;

        private final int TYPE_FINISHED = 3;

        /**
         * Length in milliseconds of the window in which progress updates are merged.
         */
        private final static int DELAY = 500;

        // 是否已有待发送的进度更新消息
        private boolean isDirty = false;

        private NotifySizeChangedHandler() {
        }

        /**
         * 发送更新消息
         */
        private void sendMsg(DownloadInfo pInfo) {
            Message msg = Message.obtain(this, TYPE_CHANGED, pInfo);
            sendMessage(msg);
        }

        // 完成下载状态
        private void sendFinishMsg(DownloadInfo pInfo) {
            Message msg = Message.obtain(this, TYPE_FINISHED, pInfo);
            sendMessage(msg);
        }

        /**
         * 判断是否dirty状态，如果是不发更新广播
         */
        private void sendMsgDelay(DownloadInfo pInfo) {
            // The first call in a window schedules one message 500 ms later and sets isDirty;
            // later calls are dropped until handleMessage clears it. The message keeps the first
            // caller's DownloadInfo object, so observers read its fields as they are at delivery,
            // including progress made meanwhile.
            if (!isDirty) {
                isDirty = true;
                Message msg = Message.obtain(this, TYPE_SIZE_CHANGED, pInfo);
                sendMessageDelayed(msg, DELAY);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 过去时间间隔内容需要更新，重置对应信息状态
                case TYPE_SIZE_CHANGED:
                    notifyObservers(msg.obj);
                    // Clearing the flag after notifying opens the next 500 ms window.
                    isDirty = false;
                    break;
                case TYPE_FINISHED:
                    ((DownloadInfo)msg.obj).setStatus(7);
                    setFinished((DownloadInfo)msg.obj);
                    notifyObservers(msg.obj);
                    break;
                case TYPE_CHANGED:
                default:
                    DownloadInfo info = (DownloadInfo)msg.obj;
                    // At status 8 or 6, startSequence runs so a queued task can take the slot;
                    // other statuses only refresh observers.
                    if (info.mDownloadStatus == 8
                            || info.mDownloadStatus == 6) {
                        // 启动下一个等待中的任务
                        startSequence();
                    }
                    // Speed is zeroed on every immediate update, so observers see 0 on
                    // status-change messages; the throttled progress path leaves it untouched.
                    info.mSpeed = 0;
                    Log.d("jy", "handleMessage info title : " + info.getTitle() + ", status: "
                            + info.mDownloadStatus + ", size: " + info.mDownloadSize);
                    notifyObservers(msg.obj);
                    break;
            }

        }
    }
}
