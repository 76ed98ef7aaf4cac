/*
 * Lists storage mount point paths by calling StorageManager's getVolumePaths through reflection,
 * then drops entries whose lower-cased path contains "usb" or "udisk". getVolumePaths2 looks up
 * the service and the method from the application context on each call, invokes the method and
 * filters the result. If no array was obtained, it falls back to the primary external storage
 * path. The shared instance keeps the manager and the method in fields between calls.
 */
package com.torlato.movie.sdcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.torlato.application.XKApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 获取存储挂载点路径
 */
public class StorageUtil {
    private static StorageUtil instance = null;

    private StorageManager storageManager = null;

    private Method volumePathsMethod = null;

    private StorageUtil() {
    }

    public static StorageUtil getInstance() {
        if (instance == null) {
            instance = new StorageUtil();
        }
        return instance;
    }

    /**
     * 获得系统存储管理器
     * 
     * @param context
     */
    @SuppressLint("InlinedApi")
    private boolean initStorageManager(Context context) {
        // Returns true only when the context is non-null and the method lookup succeeds.
        // getVolumePaths2 ignores this return value and checks isReady instead.
        boolean isManagerOk = false;
        if (context != null) {
            storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // getVolumePaths() 为隐藏方法，需通过反射获取
                volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
                isManagerOk = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                isManagerOk = false;
            }
        }

        return isManagerOk;
    }

    private boolean isReady() {
        return storageManager != null && volumePathsMethod != null;
    }

    /**
     * 当StorageManager调用失败时启用此方法
     * 
     * @return
     */
    private String[] getPathsFromEnvironment() {
        Log.e("TAG_SDCARD", "StorageUtil-getSDPathFromEnvironment(): 调用StorageManager失败，尝试读取Environment");
        String state = Environment.getExternalStorageState();
        // Gives a one-element array holding the primary storage path when it is mounted, and null
        // otherwise.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return new String[] {
                    Environment.getExternalStorageDirectory().getPath()
            };
        }
        return null;
    }

    /* (non-Javadoc) 通过存储管理器获取挂载点路径, 并过滤掉USB设备
     * 
     * @return
     */
    @SuppressLint("DefaultLocale")
    public String[] getVolumePaths2() {
        String[] volumePaths = null;

        initStorageManager(XKApplication.getInstance());

        // Any reflection failure is printed and leaves volumePaths null, which sends the call to
        // the Environment fallback.
        try {
            if (isReady()) {
                volumePaths = (String[]) volumePathsMethod.invoke(storageManager);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        if (volumePaths != null) {
            Log.e("TAG_SDCARD", "StorageUtil-getVolumePaths(): 过滤前取到的数据个数" + volumePaths.length);
            ArrayList<String> removeNull = new ArrayList<String>();
            for (int i = 0; i < volumePaths.length; i++) {
                Log.e("TAG_SDCARD", "StorageUtil-getVolumePaths(): 当前过滤的数据" + volumePaths[i]);
                // The filter ignores case: for example, ["/storage/emulated/0",
                // "/mnt/USB_storage"] keeps only the first entry.
                if (!volumePaths[i].toLowerCase().contains("usb") && !volumePaths[i].toLowerCase().contains("udisk")) {
                    removeNull.add(volumePaths[i]);
                }
            }
            Log.e("TAG_SDCARD", "StorageUtil-getVolumePaths(): 过滤后剩余数据个数" + removeNull.size());
            volumePaths = removeNull.toArray(new String[removeNull.size()]);
        }
        // An array left empty by filtering is returned as is; only null triggers the fallback.
        return volumePaths == null ? getPathsFromEnvironment() : volumePaths;
    }
}
