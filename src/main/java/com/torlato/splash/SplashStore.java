/*
 * Saves the splash ad list with Java serialization to the app-private file cover_config and reads
 * it back. The singleton keeps the context from its first getInstance call.
 */
package com.torlato.splash;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SplashStore {

    private static SplashStore instance = null;
    private Context mContext;
    private static final String FILE = "cover_config";

    public SplashStore(Context context) {
        mContext = context;
    }
    public static SplashStore getInstance(Context context){
        if(instance==null){
            synchronized (SplashStore.class) {
                if(instance==null){
                    instance = new SplashStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each save overwrites the whole file; write errors are printed and swallowed.
     */
    public void saveAdConfig(SplashAdList mList) {
        synchronized (SplashStore.class) {
            File file = mContext.getFileStreamPath(FILE);
            saveData(mList, file);
        }
    }

    private void saveData(IDataList adList, File file) {
        try {
            FileOutputStream fout = new FileOutputStream(file);
            ObjectOutputStream out = new ObjectOutputStream(fout);
            out.writeObject(adList);
            out.flush();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Never returns null: a missing or unreadable file, or one holding a different type, yields a
     * new SplashAdList; getShowAd returns no ad for a null or empty list.
     */
    public synchronized SplashAdList readAdConfig() {
        File file = mContext.getFileStreamPath(FILE);
        IDataList list = readData(file);
        if (list != null && list instanceof SplashAdList) {
            return (SplashAdList) list;
        }
        return new SplashAdList();
    }

    private IDataList readData(File file) {
        IDataList info = null;
        // A missing file returns null without trying to read.
        if (file != null && file.exists()) {
            try {
                FileInputStream fos = new FileInputStream(file);
                ObjectInputStream in = new ObjectInputStream(fos);
                info = (IDataList) in.readObject();
                in.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }
}
