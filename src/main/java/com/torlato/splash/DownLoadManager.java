package com.torlato.splash;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This is a single-thread pool, so downloads run one at a time, in the order they were queued.
 */
public class DownLoadManager {

    private static DownLoadManager instance = null;
    private ExecutorService threadPool = Executors.newFixedThreadPool(1);

    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    private DownLoadManager() {
    }

    public void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }

    public Runnable getTask(final String imageUrl, final File file) {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // An existing file is never downloaded again, so a file with the same name keeps
                // its old content.
                if (file != null && !file.exists()) {
                    Log.i("", "start downloading: " + file.getName());
                    InputStream inStream = null;
                    HttpURLConnection conn = null;
                    FileOutputStream outStream = null;
                    try {
                        URL url = new URL(imageUrl);

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        conn.connect();
                        inStream = conn.getInputStream();
                        // With any status other than 200 nothing is written, so the file does not
                        // exist and the next processFile queues it again.
                        if (conn.getResponseCode() == 200) {
                            outStream = new FileOutputStream(file);

                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inStream.read(buffer)) != -1) {
                                outStream.write(buffer, 0, len);
                            }
                            outStream.flush();
                            outStream.close();
                            inStream.close();


                        }
                    } catch (Exception e) {
                        // If the copy fails partway, the partial file stays on disk, and the
                        // exists() check above then skips it on later runs.
                        e.printStackTrace();
                    } finally {
                        if (conn != null)
                            conn.disconnect();
                    }
                } else {
                    Log.i("", "the file is exist: " + file.getName());
                }
            }
        };
        return task;
    }
}
