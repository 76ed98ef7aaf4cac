/*
 * Stores and reads text files under a cache directory, one string per file. readFile can swap the
 * name for its MD5 hex from Md5Utils before building the path, but writeFile and deleteFile use
 * the name as given. A file written under a plain name therefore reads back only with needMd5
 * false, unless the caller passes the hashed name itself. A null or empty directory or name makes
 * readFile return null and the other two return false.
 */
package com.qihoo.download.cache;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileCache {
    //读取文件
    public static String readFile(String cacheDir, String filename, boolean needMd5) {
        String result = null;
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(filename)) {
            return result;
        }
        if (needMd5) {
            // The name becomes 32 lowercase hex characters, the MD5 of its bytes in the platform
            // default charset.
            filename = Md5Utils.md5Hex(filename.getBytes());
        }
        String filePath = cacheDir + File.separator + filename;
        File file = new File(filePath);
        if (file.exists()) {
            StringBuilder sb = new StringBuilder();
            try {
                FileReader reader = new FileReader(file);
                // Reads 1024 characters at a time, so a 2500-character file takes reads of 1024,
                // 1024 and 452 before read returns -1.
                int buf_size = 1024;
                char[] buf = new char[buf_size];
                int len = 0;
                String data;
                while ((len = reader.read(buf)) != -1) {
                    data = new String(buf, 0, len);
                    sb.append(data);
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached even after a caught read error, so the text gathered before the failure is
            // returned instead of null.
            result = sb.toString();
        }
        return result;
    }

    //删除文件
    public static boolean deleteFile(String cacheDir, String filename) {
        boolean result = false;
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(filename)) {
            String filepath = cacheDir + File.separator + filename;
            Log.e("CacheManager", " delete filePath: " + filepath);
            File file = new File(filepath);
            if (file.exists()) {
                
                // True only when the file existed and delete succeeded.
                result = file.delete();
            }
        }
        return result;
    }

    //写入文件
    public static boolean writeFile(String cacheDir, String filename, String data) {
        boolean result = false;
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(filename)) {
            try {
                String filepath = cacheDir + File.separator + filename;
                File file = new File(filepath);
                if (!file.getParentFile().exists()) {
                    
                    // Creates cacheDir and any subdirectories named inside filename, so a name
                    // such as a/b.txt works.
                    file.getParentFile().mkdirs();
                }
                // FileWriter replaces any existing content of the file.
                FileWriter fileWriter = new FileWriter(filepath);
                fileWriter.write(data);
                fileWriter.flush();
                fileWriter.close();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
