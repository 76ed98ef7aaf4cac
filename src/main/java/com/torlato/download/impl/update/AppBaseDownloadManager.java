/*
 * Downloads app-upgrade APKs and hands each finished file to the system installer. downloadApp
 * either installs a file already on disk or creates its folder and starts a task that is looked up
 * by URL or newly created. The task's callbacks then drive the rest: size changes are saved to
 * FileLengthCache, progress updates the task's notification, completion cancels the notification,
 * installs the APK and drops the saved length, and an error turns the notification into a
 * dismissable failure message. Notifications live in mNotifMap, keyed by task; silent downloads
 * never get one.
 */
package com.torlato.download.impl.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.qihoo.download.BaseDownloadTaskManager;
import com.qihoo.download.DownloadTask;
import com.qihoo.download.ResponseInfo;
import com.torlato.download.impl.NetworkStateChecker;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.SDCardManager;
import com.torlato.utils.Md5Util;
import com.torlato.utils.PackageUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理虚线版本升级的下载
 */
class AppBaseDownloadManager extends BaseDownloadTaskManager implements AppTaskListener {

    protected Context mContext;
    protected NotificationManager mNotifManager;
    protected NetworkStateChecker mNetworkControll;
    /**
     * Holds one notification per non-silent task; the completion and error callbacks remove the
     * entry.
     */
    private ConcurrentHashMap<DownloadTask, Notification> mNotifMap;
    /**
     * Shared store of each task's expected file length, keyed by task.getKey(): read in
     * createTask, updated in checkFile and removed in onTaskCompleted.
     */
    private FileLengthCache mLogManager;

    public AppBaseDownloadManager(Context context) {
        super(context);
        mContext = context;
        init();
    }

    protected void init() {
        mNotifManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifMap = new ConcurrentHashMap<DownloadTask, Notification>();

        mNetworkControll = createNetworkControll();
        // Lifts the inherited concurrency limit to Integer.MAX_VALUE.
        maxConcurrent = Integer.MAX_VALUE;
        mLogManager = FileLengthCache.getInstance();
    }

    /**
     * 判断下载任务是否在下载中
     */
    public boolean isDownloading(String downloadUrl) {
        return TextUtils.isEmpty(downloadUrl) ? false : hasTask(downloadUrl);
    }

    protected void downloadApp(AppDownloadInfo appInfo) {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.mDownloadUrl) && !TextUtils.isEmpty(appInfo.mLocalPath)) {
            // 当apk已经存在时，直接进入安装过程
            File saveFilePath = new File(appInfo.mLocalPath);
            // An existing file at mLocalPath skips the download entirely; startInstall still
            // checks the package name before installing it.
            if (saveFilePath.exists()) {
                startInstall(appInfo);
            } else {
                // 确认文件夹的存在
                File parentDir = saveFilePath.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // 开始下载
                startDownload(appInfo);
            }
        }
    }

    private void startDownload(AppDownloadInfo appInfo) {
        // Reusing a task found by URL keeps repeated calls from creating a second task for the
        // same download; the cast relies on createTask adding only AppDownloadTask instances.
        AppDownloadTask task = (AppDownloadTask) findTask(appInfo.mDownloadUrl);
        if (task == null) {
            task = createTask(appInfo);
            task.setNetworkChecker(mNetworkControll);
        }

        // Silent downloads get no notification, so getNotification returns null for them and
        // progress updates are skipped.
        if (!appInfo.mIsSilentDownload) {
            initNotification(task);
        }

        super.startTask(task);
    }

    protected void initNotification(AppDownloadTask task) {
        Notification notification = createNotification(task);
        mNotifMap.put(task, notification);
        notify(task, notification);
    }

    @Override
    public void onTaskChanged(AppDownloadTask task, ResponseInfo info) {
        checkFile(task, info.getTotalSize());
    }

    protected void checkFile(AppDownloadTask task, long fileLength) {
        // A length of zero or less means the size is unknown, and nothing is recorded.
        if (fileLength > 0 && mLogManager != null) {
            // 服务端文件长度与记录不一致时，更新本地记录的文件长度
            if (task.mLocalContentLength != fileLength) {
                Log.d("zj", "startDownload fileLength: " + fileLength + ", localLength: " + task.mLocalContentLength);

                task.mLocalContentLength = fileLength;
                mLogManager.putFileLength(task.getKey(), fileLength);
                // The cache is written out right after each change, not batched.
                mLogManager.saveFileLengths();
            }
        }
    }

    protected NetworkStateChecker createNetworkControll() {
        NetworkStateChecker controll = new NetworkStateChecker();
        // Downloads are allowed on mobile data as well as other networks.
        controll.setMobileAllowed(true);
        return controll;
    }

    public String getFileName(String url) {
        String fileName = "";
        int index = url.lastIndexOf(File.separator);
        if (index > -1) {
            fileName = url.substring(index + 1);
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = Md5Util.md5Hex(url.getBytes()) + ".apk";
        }

        return fileName;
    }

    protected Notification getNotification(DownloadTask task) {
        Notification notification = mNotifMap.get(task);

        // 通知不存在时，对非静默下载的任务重新创建通知
        if (notification == null && task instanceof AppDownloadTask) {
            AppDownloadTask appTask = (AppDownloadTask)task;
            // Only non-silent tasks get a notification rebuilt here; for silent tasks null is
            // returned.
            if (!appTask.mAppInfo.mIsSilentDownload) {
                initNotification(appTask);
                notification = mNotifMap.get(task);
            }
        }
        return notification;
    }

    protected Notification createNotification(AppDownloadTask task) {
        Notification downNotification = new Notification(task.mAppInfo.mIconRes, mContext.getString(R.string.startDownload), System.currentTimeMillis());
        // Ongoing while downloading; onTaskError swaps this for FLAG_AUTO_CANCEL so the failure
        // message can be dismissed.
        downNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentViews = new RemoteViews(mContext.getPackageName(), R.layout.app_upgrade_notification_layout);
        contentViews.setImageViewResource(R.id.downloadiconimage, task.mAppInfo.mIconRes);

        PendingIntent downPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        downNotification.contentView = contentViews;
        downNotification.contentIntent = downPendingIntent;

        return downNotification;
    }

    @Override
    public void onFinish(DownloadTask task) {
        super.onFinish(task);
        Notification notification = getNotification(task);
        if (null != notification) {

            AppDownloadTask appTask = (AppDownloadTask) task;
            // Example: 512 of 2048 bytes gives 512 * 100.0 / 2048 = 25.0, stored as 25.
            int progerss = (int) (task.getDownloadedSize() * 100.0 / task.getTotalSize());
            // Re-posting only when the percentage changes, or while it is still 0, avoids a notify
            // call for every callback.
            if (appTask.mCurrProgress == 0 || appTask.mCurrProgress != progerss) {
                appTask.mCurrProgress = progerss;

                Log.d("zj", "AppBaseDownloadManager onTaskDownloadSizeChanged progress: " + appTask.mCurrProgress);
                notify(appTask, notification);
            }
        }
    }

    protected void notify(AppDownloadTask task, Notification notification) {
        notification.contentView.setTextViewText(R.id.progressPercent, task.mCurrProgress + "%");
        notification.contentView.setProgressBar(R.id.downloadProgressbar, 100, task.mCurrProgress, false);
        notification.contentView.setTextViewText(R.id.appName, task.mAppInfo.mAppName);
        // The task's mId is the notification id, so onTaskCompleted and onTaskError reach the same
        // notification through it.
        mNotifManager.notify(task.mId, notification);
    }

    @Override
    public void onTaskCompleted(DownloadTask task) {
        //下载结束之后直接回收
        downloadingTasks.remove(task);

        AppDownloadTask appTask = (AppDownloadTask) task;
        // Removing the entry here also serves as the test for whether a notification was ever
        // shown; silent tasks have none to cancel.
        Notification notification = mNotifMap.remove(task);
        if (notification != null) {
            mNotifManager.cancel(appTask.mId);
        }

        // 开始安装
        startInstall(appTask.mAppInfo);

        // The download is complete, so its recorded length is no longer needed and is removed from
        // the saved cache.
        if (mLogManager != null) {
            mLogManager.removeFileLength(appTask.getKey());
            mLogManager.saveFileLengths();
        }
    }

    @Override
    public void onTaskError(DownloadTask task) {
        //下载错误之后直接回收
        downloadingTasks.remove(task);

        Notification notification = mNotifMap.remove(task);
        if (notification != null) {
            AppDownloadTask appTask = (AppDownloadTask) task;
            String text = "";
            // Free space below 1 * 1024 * 1024 = 1,048,576 shows the storage message instead of
            // the generic failure text.
            if (SDCardManager.getInstance().getSDCardFreeSize() < 1 * 1024 * 1024) {//小于1M空间请提示用户清理空间或者不够情况
                text = mContext.getString(R.string.sdcard_space_enough);
            } else {
                text = appTask.mAppInfo.mAppName + mContext.getString(R.string.downloadFailure);
            }

            notification.contentView.setTextViewText(R.id.appName, text);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotifManager.notify(appTask.mId, notification);
        }
    }

    public DownloadTask createTask() {
        return null;
    }

    public AppDownloadTask createTask(Object param) {
        // Anything other than an AppDownloadInfo yields null and no task is registered.
        if (param == null || !(param instanceof AppDownloadInfo)) {
            return null;
        }

        AppDownloadInfo appInfo = (AppDownloadInfo) param;
        AppDownloadTask task = new AppDownloadTask(appInfo);

        if (mLogManager != null) {
            // Restores the length recorded for this key by an earlier run, so checkFile can
            // compare it with the server's size.
            task.mLocalContentLength = mLogManager.getFileLength(task.getKey());
        }

        // The hash code becomes the id that notify and cancel use.
        task.mId = task.hashCode();
        addTask(task);
        task.setTaskListener(this);
        return task;
    }

    protected void startInstall(AppDownloadInfo appInfo) {
        // 开始安装
        startInstall(appInfo.mLocalPath, appInfo.mPackageName);
    }

    public void startInstall(String saveFilePath, String packageName) {
        File tmp = new File(saveFilePath);
        // If the file is missing or its package does not match, nothing happens and no error is
        // raised.
        if (tmp != null && tmp.exists() && checkApp(tmp, packageName)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7 a file URI may not leave the app: the installer gets the APK through the FileProvider.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", tmp) : Uri.fromFile(tmp);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // Lets the installer read the content URI that the FileProvider hands out.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(install);
        }
    }

    // 包名为空时不校验，否则要求apk的包名与之相同
    protected boolean checkApp(File saveFilePath, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        } else {
            // The package name is read from the APK file itself and must equal the expected name
            // exactly.
            String pkg = PackageUtils.getApkFilePkg(mContext, saveFilePath.getAbsolutePath());
            return packageName.equals(pkg);
        }
    }
}
