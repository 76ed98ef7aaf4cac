/*
 * Runs one download of the version 4.5.0 native video library. downloadSo first clears old
 * videolib_ folders, then starts a SoDownloadTask and passes its progress, failure and success to
 * a single listener on the main thread. mTask holds the running download, so later downloadSo
 * calls return at once until a final status posts a runnable that clears it. On success the
 * archive is unpacked into the LibUtils library path and then deleted, before the listener hears
 * of it.
 */
package com.qihoo.download.impl.so;

import android.content.Context;

import com.qihoo.download.AbsDownloadTask;
import com.qihoo.download.BaseDownloadTaskManager;
import com.qihoo.download.IDownloadTaskListener;
import com.qihoo.download.utils.FileUtils;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.qplayer.utils.ZipAntUtils;
import com.qihoo.xstmcrack.utils.MainThreadHandlerUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class SoDownloadManager extends BaseDownloadTaskManager
{
    private final static String TAG = "SoDownloadManager";

    public static interface IDowloadSoListener
    {
        public void onDownloadSizeChanged(AbsDownloadTask task);

        public void onDownloadSucess(AbsDownloadTask task);

        public void onDownloadFailed(AbsDownloadTask task);
    }

    private IDowloadSoListener mListener;

    /**
     * Created lazily with a null context, so the methods that need a context take one as a
     * parameter.
     */
    private static volatile SoDownloadManager mInstance;

    /**
     * -1 means no override: only a value of 0 or more is passed to the task as its retry limit.
     */
    private int mRetryTimes = -1;

    private SoDownloadTask mTask;

    public SoDownloadManager(Context context)
    {
        super(context);
    }

    public static SoDownloadManager getInstance()
    {
        if (mInstance == null)
        {
            synchronized (SoDownloadManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new SoDownloadManager(null);
                }
            }
        }
        return mInstance;
    }

    public void setListener(IDowloadSoListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public AbsDownloadTask createTask()
    {
        return null;
    }

    @Override
    public AbsDownloadTask createTask(Object object)
    {
        return null;
    }

    public void cancel()
    {
        // Only detaches the listener; a running task keeps going, and its later runnables find no
        // listener to call.
        mListener = null;
    }

    public boolean needDownloadSo(Context context)
    {
        return !LibUtils.isLibraryExist(context, "4.5.0");
    }

    boolean deleteOldVersion(Context context)
    {
        boolean result = true;
        // Parent of the cache directory, that is, the app's data directory, which is scanned for
        // videolib_ folders.
        String pathDir = context.getCacheDir().getParent();
        File file = new File(pathDir);
        FilenameFilter filter = new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.startsWith("videolib_");
            }
        };
        String[] oldfiles = file.list(filter);
        // Stops at the first folder that fails to delete and reports false; downloadSo ignores
        // this result.
        for (String s : oldfiles)
        {
            try
            {
                // list() returns bare names, so resolve them against the scanned directory
                FileUtils.deleteFolderFiles(pathDir + File.separator + s, true);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                result = false;
                break;
            }
        }
        return result;
    }

    public void setRetryTimes(int times)
    {
        mRetryTimes = times;
    }

    public void downloadSo(final Context context)
    {
        // Blocks a second download while one runs; mTask is reset only inside the posted failure
        // or success runnables.
        if (mTask != null)
        {
            return;
        }

        deleteOldVersion(context);

        mTask = new SoDownloadTask(context);

        if (mRetryTimes >= 0)
        {
            mTask.setMaxRetryTimes(mRetryTimes);
        }

        mTask.setTaskListener(new IDownloadTaskListener()
        {
            @Override
            public void onTaskDownloadSizeChanged(final AbsDownloadTask task)
            {
                // Each callback is re-posted to the main thread handler; mListener is read when
                // the runnable runs, so a cancel in between suppresses delivery.
                MainThreadHandlerUtil.getMainThreadHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mListener != null)
                        {
                            mListener.onDownloadSizeChanged(task);
                        }
                    }
                });
            }

            @Override
            public void onTaskSpeedSizeChanged(AbsDownloadTask task)
            {

            }

            @Override
            public void onTaskStatusChanged(final AbsDownloadTask task)
            {
                // Statuses other than 50 and 60 are ignored here.
                switch (task.getDownloadStatus())
                {
                    // download failed
                    case 50:
                    {
                        MainThreadHandlerUtil.getMainThreadHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mListener != null)
                                {
                                    mListener.onDownloadFailed(task);
                                }
                                // Clearing mTask lets a later downloadSo call start a fresh
                                // attempt.
                                mTask = null;
                            }
                        });
                    }
                    break;

                    // download finished
                    case 60:
                    {
                        // Unpacking and deleting run on the thread that delivered the status,
                        // before the success runnable is posted, so the listener finds the library
                        // already in place.
                        ZipAntUtils.unZipFile(task.getSavePath(), LibUtils.getVideoLibPath(context, "4.5.0"));
                        FileUtils.deleteFile(task.getSavePath());

                        MainThreadHandlerUtil.getMainThreadHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (mListener != null)
                                {
                                    mListener.onDownloadSucess(task);
                                }
                                mTask = null;
                            }
                        });

                    }
                    break;
                }
            }
        });

        mTask.startDownload();
    }
}
