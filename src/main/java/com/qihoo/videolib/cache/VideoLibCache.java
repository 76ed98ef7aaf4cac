/*
 * Downloads a per-CPU zip of native player libraries and unpacks it into the directory for
 * LIB_VERSION. startLoad removes earlier videolib_ directories, builds a VideoLibDownloadTask and
 * attaches a callback that reads the task status. On completion the callback unzips, deletes the
 * zip, sets up library paths and reports success; on failure it reports an error. Listener calls
 * are posted to the main thread, and the task field is cleared there too. While task is non-null,
 * further startLoad calls do nothing, so only one download runs at a time.
 */
package com.qihoo.videolib.cache;

import android.content.Context;

import com.qihoo.download.ApiCallback;
import com.qihoo.download.BaseDownloadTaskManager;
import com.qihoo.download.DownloadTask;
import com.qihoo.download.cache.FileUtils;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.ZipExtractor;
import com.torlato.manager.MainThreadHandler;

import java.io.File;
import java.io.FilenameFilter;

public class VideoLibCache extends BaseDownloadTaskManager {

    /**
     * Volatile so the double-checked locking below never hands out a partly built instance.
     */
    private static volatile VideoLibCache instance;

    CacheListener listener;
    VideoLibDownloadTask task;

    private static final String LIB_VERSION = "4.5.0";
    private int loadedVersion = -1;


    public VideoLibCache(Context context) {
        super(context);
    }

    /**
     * Double-checked locking creates the shared instance once, passing a null context to the base
     * class.
     */
    public static VideoLibCache countDownloadingTasks() {
        if (instance == null) {
            synchronized (VideoLibCache.class) {
                if (instance == null) {
                    instance = new VideoLibCache(null);
                }
            }
        }
        return instance;
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public boolean needsUpdate(Context context) {
        // True exactly when LibUtils cannot set up library paths for LIB_VERSION.
        boolean result = !LibUtils.initLibPaths(context, LIB_VERSION);
        return result;
    }

    boolean clearOldCaches(Context context) {
        String parentName = context.getCacheDir().getParent();
        File parentDir = new File(parentName);
        // Matches names in the cache directory's parent that start with videolib_.
        String[] filenames = parentDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("videolib_");
            }
        });
        for (String name : filenames) {
            // list() returns bare names, so resolve them against the parent directory
            FileUtils.deleteRecursive(new File(parentDir, name).getAbsolutePath(), true);
        }
        // Returns true whatever the deletions did.
        return true;
    }

    public void startLoad(final Context context) {
        if (task == null) {
            // Old videolib_ directories are removed only when no download is in progress.
            clearOldCaches(context);
            task = new VideoLibDownloadTask(context);
            // Only a value of zero or more overrides the task's retry count.
            if (loadedVersion >= 0) {
                task.setRetryCount(loadedVersion);
            }
            task.setTaskListener(new ApiCallback() {

                @Override
                public void onError(final DownloadTask task) {
                }

                @Override
                public void onStart(final DownloadTask downloadTask) {
                    switch (downloadTask.getStatus()) {
                        case 60:
                            // download finished: unzip
                            ZipExtractor.unzip(downloadTask.getSavePath(), LibUtils.getVideoLibDir(context, LIB_VERSION));
                            FileUtils.deleteFile(downloadTask.getSavePath());
                            // the libraries now load from the unzipped directory
                            LibUtils.initLibPaths(context, LIB_VERSION);
                            // Runs on the main thread. Because task is cleared after onSuccess, a
                            // startLoad call made inside onSuccess is ignored.
                            MainThreadHandler.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(downloadTask);
                                    }
                                    task = null;
                                }
                            });

                            break;
                        case 50:
                            // download failed
                            MainThreadHandler.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(downloadTask);
                                    }
                                    task = null;
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onFinish(final DownloadTask downloadTask) {
                    // onFinish leaves task set; only the success and failure branches clear it.
                    MainThreadHandler.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish(downloadTask);
                            }
                        }
                    });
                }
            });
            // The callback is attached before this call, so it is in place when the task starts.
            task.markDownloading();
        }
    }
}
