/*
 * Owns the splash image directory under the app's files dir and keeps its contents in line with an
 * ad list. processFile first deletes every file whose name contains none of the ads' file names.
 * It then lists the folder again and queues a DownLoadManager task for each ad whose file name
 * matches no remaining file. The singleton is built from the first Context passed, so dir stays
 * fixed for the process, and download targets that resolve outside the directory are skipped.
 */
package com.torlato.splash;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileManager {
    private static FileManager instance = null;
    private Context mContext = null;
    /**
     * Stays empty unless the first getInstance call passes a non-null context; later calls keep
     * that first value.
     */
    public String dir = "";

    private FileManager(Context context) {
        try {
            if (context != null) {
                mContext = context;
                dir = mContext.getFilesDir() + File.separator + "splashfile";
            }
            File destDir = new File(dir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    public static FileManager getInstance(Context context) {
        if (instance == null) {
            // The lock is taken only while no instance exists, and the second check stops two
            // threads from both building one.
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager(context);
                }
            }
        }
        return instance;
    }

    public void processFile(SplashAdList list) {
        // Any exception ends processing quietly, keeping whatever was already deleted or queued.
        try {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // delete files that no longer belong to any ad
            File[] fileListFile = dirFile.listFiles();
            int i = 0;
            // Matching is by substring: "a.jpg.tmp" is kept for ad file "a.jpg", and an ad with an
            // empty fileName matches every file.
            for (File file : fileListFile) {
                for (i = 0; i < list.adList.size(); i++) {
                    if (file.getName().contains(list.adList.get(i).fileName)) {
                        break;
                    }
                }
                // i equals the list size only when the inner loop ended without a break, meaning
                // no ad claims this file.
                if (i >= list.adList.size()) {
                    file.delete();
                }
            }

            // request download
            fileListFile = dirFile.listFiles();

            if (null != fileListFile && fileListFile.length > 0) {
                for (i = 0; i < list.adList.size(); i++) {
                    int j = 0;
                    for (File file : fileListFile) {
                        if (file.getName().contains(list.adList.get(i).fileName)) {
                            break;
                        }
                        j++;
                    }
                    // j reaches the file count only when no file matched this ad, so only missing
                    // images are downloaded.
                    if (j >= fileListFile.length) {
                        File target = new File(dir, list.adList.get(i).fileName);
                        if (isInsideDir(dir, target)) {
                            Runnable task = DownLoadManager.getInstance().getTask(list.adList.get(i).coverUrl,
                                    target);
                            DownLoadManager.getInstance().execute(task);
                        }
                    }
                }
            } else {
                // An empty or unreadable directory means every ad's image is downloaded.
                for (i = 0; i < list.adList.size(); i++) {
                    File target = new File(dir, list.adList.get(i).fileName);
                    if (isInsideDir(dir, target)) {
                        Runnable task = DownLoadManager.getInstance().getTask(list.adList.get(i).coverUrl,
                                target);
                        DownLoadManager.getInstance().execute(task);
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    private static boolean isInsideDir(String base, File file) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
