package com.qihoo.download.cache;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtils {

    /**
     * Returns false for a null name, a missing file, or a delete that fails.
     */
    public static boolean deleteFile(String fileName) {
        boolean result = false;
        if (fileName != null) {
            File file = new File(fileName);
            if (file.exists()) {
                Log.d("FileUtils", "path: " + fileName);
                result = file.delete();
            }
        }
        return result;
    }


    /**
     * 递归删除文件，只删除空目录。
     */
    public static boolean deleteRecursive(String fileName, boolean delThis) {
        boolean result = false;
        if (TextUtils.isEmpty(fileName)) {
            return result;
        }
        File file = new File(fileName);
        // Children go first, so a directory that ends up empty can be removed below. Files are
        // always deleted; only empty directories are.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursive(files[i].getAbsolutePath(), true);
            }
        }

        // With delThis false only the contents are cleared, and the result stays false even if
        // every delete succeeded.
        if (delThis) {
            if (!file.isDirectory()) {
                result = file.delete();
            } else {
                // One child that could not be removed keeps this directory and every directory
                // above it.
                if (file.listFiles().length == 0) {
                    result = file.delete();
                }
            }
        }
        return result;
    }

    /**
     * 删除指定目录下文件及目录
     */
    public static boolean deletePath(String filePath) {
        boolean flag = false;
        try {
            File file = new File(filePath);
            // Judge whether the file exists
            if (!file.exists()) {
                return flag;
            }
            if (file.isFile()) {
                // delete file
                flag = deleteFile(filePath);
            } else {
                // Delete folder
                flag = deleteDirectory(filePath);
            }
        } catch (Exception e) {
            return flag;
        }
        return flag;
    }

    /**
     * 删除目录及目录下的文件
     *
     */
    public static boolean deleteDirectory(String dir) {
        boolean flag = false;
        // If the dir does not end with the separator, automatically add a separator
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        // If dir corresponding file does not exist, or is not a directory, return
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return flag;
        }
        // Starts true so that an empty directory, which has no children to loop over, is still
        // deleted.
        flag = true;
        File[] files = dirFile.listFiles();
        // loop delete all files
        for (int i = 0; i < files.length; i++) {
            // delete child file
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // Stop at the first failure
                if (!flag) {
                    break;
                }
            } else {
                // Delete child directory
                flag = deleteDirectory(files[i].getAbsolutePath());
                // Stop at the first failure
                if (!flag) {
                    break;
                }
            }
        }
        // On the first failure the partly emptied directory is left in place and false is
        // returned.
        if (!flag) {
            return flag;
        }
        // Delete the current directory
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
}
