/*
 * Lays out the app's folders on external storage through one shared instance. Its root folder sits
 * under the external storage directory and is created only when storage is mounted. Each getter
 * lazily builds a subfolder under the root, creates it on disk when missing and returns its
 * absolute path. When storage was not mounted at construction the root stays null, so every getter
 * returns null. The mount state is read only once, so a later mount is not picked up by the same
 * instance.
 */
package com.torlato.utils;

import android.os.Environment;

import java.io.File;

public class CacheDirManager {

    private final String appDirName = "videoapp"; // app文件夹名
    private final String dataSubPath = "Android/data/com.videoapp.movie/files"; // sdk最下层的文件夹

    private static CacheDirManager instance = null;

    public File rootDir = null;

    private File imageCacheDir = null;

    private File tempDir = null;
    private File videoCacheDir = null;
    private File crashLogDir = null;

    private File apkCacheDir = null;

    protected CacheDirManager() {

        if (rootDir == null) {
            // 外部存储已挂载时才创建应用目录
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                rootDir = new File(Environment.getExternalStorageDirectory(), appDirName);
                if (!rootDir.exists()) {
                    // mkdir creates only this last folder and its result is not checked. If it
                    // fails, rootDir stays set, and the getters' mkdirs calls create any missing
                    // parents, the root included.
                    rootDir.mkdir();
                }
            }
        }

    }

    /**
     * Synchronized so two threads cannot build two instances; whichever call comes first decides
     * whether storage was available.
     */
    public synchronized static CacheDirManager getInstance() {
        if (instance == null) {
            instance = new CacheDirManager();
        }
        return instance;
    }

    /**
     * 获取图片缓存路径，不存在则创建
     *
     * @return
     */
    public String getImageCachePath() {
        if (rootDir != null) {
            if (imageCacheDir == null) {
                // The File object is cached, but the existence check below runs on every call. A
                // folder deleted since the last call is therefore made again.
                imageCacheDir = new File(rootDir, "ImageCache");
            }

            if (imageCacheDir != null && !imageCacheDir.exists()) {
                imageCacheDir.mkdirs();
            }
        }
        return imageCacheDir == null ? null : imageCacheDir.getAbsolutePath();
    }

    /**
     * 获取临时文件缓存路径，不存在则创建
     *
     * @return
     */
    public String getTempPath() {
        if (rootDir != null) {
            if (tempDir == null) {
                tempDir = new File(rootDir, "Temp");
            }

            if (tempDir != null && !tempDir.exists()) {
                tempDir.mkdirs();
            }
        }
        return tempDir == null ? null : tempDir.getAbsolutePath();
    }

    /**
     * 获取视频缓存路径，不存在则创建
     *
     * @return
     */
    public String getVideoCachePath() {
        if (rootDir != null) {
            if (videoCacheDir == null) {
                videoCacheDir = new File(rootDir, "VideoCache");
            }

            if (videoCacheDir != null && !videoCacheDir.exists()) {
                videoCacheDir.mkdirs();
            }
        }
        return videoCacheDir == null ? null : videoCacheDir.getAbsolutePath();
    }

    /**
     * 崩溃日志
     *
     * @return
     */
    public String getCrashLogPath() {
        if (rootDir != null) {
            if (crashLogDir == null) {
                crashLogDir = new File(rootDir, "crashLog/");
            }
            if (!crashLogDir.exists()) {
                crashLogDir.mkdirs();
            }
        }

        return crashLogDir == null ? null : crashLogDir.getAbsolutePath();
    }

    /**
     * 获取apk缓存路径
     *
     * @return
     */
    public String getApkCachePath() {
        if (rootDir != null) {
            if (apkCacheDir == null) {
                apkCacheDir = new File(rootDir, "apkCache");
            }
            if (!apkCacheDir.exists()) {
                apkCacheDir.mkdirs();
            }
        }

        return apkCacheDir == null ? null : apkCacheDir.getAbsolutePath();
    }
}
