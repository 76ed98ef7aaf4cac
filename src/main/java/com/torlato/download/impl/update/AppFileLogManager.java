/*
 * Records a byte length for each file path in an in-memory concurrent map and persists it as a
 * JSON array in a hidden file inside the APK cache folder. Creating the singleton posts a
 * read-and-parse task to a shared handler thread. saveLogInfo posts a serialize-and-write task to
 * that same handler, so loading and saving run one after another off the caller's thread. Callers
 * add, query and remove entries directly on the map, and nothing reaches disk until saveLogInfo is
 * called.
 */
package com.torlato.download.impl.update;

import android.text.TextUtils;
import android.util.Log;

import com.torlato.manager.HandlerThreadManager;
import com.torlato.utils.AppFolderManager;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFileLogManager {
    private static final String FILE_LOG_NAME = ".file_log";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AppFileLogManager sInstance;

    // 本地本地落地文件的
    private String mLocalPath;

    // 文件的对应的长度信息
    private ConcurrentHashMap<String, Long> mFileMap = new ConcurrentHashMap<String, Long>();

    private AppFileLogManager() {
        mLocalPath = AppFolderManager.getInstance().getApkCacheFolder()
                + File.separator + FILE_LOG_NAME;
        // The load only posts a task, so entries from the file are absent until it runs. Lookups
        // made before then return 0, and parsed entries then overwrite any same-key values added
        // meanwhile.
        loadLogInfo(mLocalPath);
    }

    public static AppFileLogManager getInstance() {
        if (sInstance == null) {
            synchronized (AppFileLogManager.class) {
                if (sInstance == null) {
                    sInstance = new AppFileLogManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取文件的 Length
     * 
     * @param filePath
     *            文件的路径
     * @return File length
     */
    public long getFileLength(String filePath) {
        // A missing path yields 0, so callers cannot tell an unknown file from one recorded with
        // length 0. ConcurrentHashMap rejects a null key, so a null path throws in the lookup
        // below.
        long length = 0;
        if (mFileMap != null) {
            Object object = mFileMap.get(filePath);
            if (object == null) {
                length = 0;
            } else {
                length = (Long) object;
            }
        }
        return length;
    }

    public void addFileLength(String fileName, long fileLength) {
        if (mFileMap != null) {
            mFileMap.put(fileName, fileLength);
        }
    }

    public void removeFileLength(String fileName) {
        Log.d("zj", "removeFileLength key: " + fileName);
        if (mFileMap != null) {
            mFileMap.remove(fileName);
        }
    }

    private void loadLogInfo(String localpath) {
        if (!TextUtils.isEmpty(localpath)) {
            final File file = new File(localpath);
            if (file.exists()) {
                HandlerThreadManager.getInstance().getDefaultThreadHandler().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                String data = readLogInfo(file);
                                Log.d("zj", "readLogInfo data: " + data);
                                parseLogInfo(data);
                            }
                        });
            }
        }
    }

    private String readLogInfo(File file) {
        FileReader fileReader = null;
        try {
            StringBuilder builder = new StringBuilder();
            fileReader = new FileReader(file);
            char[] buf = new char[1024];
            int num = 0;
            // Reads 1024 chars at a time until end of stream. Any failure makes the whole read
            // return null, which parseLogInfo then ignores.
            while ((num = fileReader.read(buf)) != -1) {
                String filterStr = new String(buf, 0, num);
                builder.append(filterStr);
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseLogInfo(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray infoArray = new JSONArray(data);
                if (infoArray != null && infoArray.length() > 0) {
                    final int len = infoArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject infoObject = infoArray.getJSONObject(i);
                        if (infoObject != null) {
                            // Missing fields fall back to an empty-string key or a length of 0,
                            // and a later entry with the same "file" replaces the earlier one.
                            mFileMap.put(infoObject.optString("file"), infoObject.optLong("length"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveLogInfo() {
        // Posting to the same handler used by the load queues a save behind any pending load, so
        // the file is not rewritten before it has been read.
        HandlerThreadManager.getInstance().getDefaultThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                String data = createLogInfo();
                Log.d("zj", "createLogInfo() value: " + data);
                // createLogInfo returns null for an empty map or a JSON failure, in which case
                // nothing is written.
                if (!TextUtils.isEmpty(data)) {
                    writeLogInfo(mLocalPath, data);
                }
            }
        });
    }

    private String createLogInfo() {
        if (mFileMap != null && mFileMap.size() > 0) {
            try {
                // keySet() is called through AbstractMap so it resolves to the plain Set-returning method
                Iterator<String> keySet = ((AbstractMap<String, Long>) mFileMap).keySet().iterator();
                // Example: a map holding "/x.apk" to 2048 becomes
                // [{"file":"/x.apk","length":2048}], the same shape parseLogInfo reads back.
                JSONArray infoArray = new JSONArray();
                while (keySet.hasNext()) {
                    JSONObject infoObject = new JSONObject();
                    String key = keySet.next();
                    infoObject.put("file", key);
                    infoObject.put("length", mFileMap.get(key));
                    infoArray.put(infoObject);
                }
                return infoArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void writeLogInfo(String localpath, String data) {
        if (!TextUtils.isEmpty(data)) {
            FileWriter writer = null;
            try {
                // FileWriter with only a path truncates the file, so each save replaces the whole
                // log with the current map contents.
                writer = new FileWriter(localpath);
                writer.write(data);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
