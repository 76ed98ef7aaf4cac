package com.torlato.movie.sdcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.StatFs;

import com.torlato.application.XKApplication;
import com.torlato.utils.AppSettings;
import com.torlato.utils.SharedPrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The storage cards videos can be downloaded to, largest first, and the one selected for
 * downloads. The selection is kept as the card type in AppSettings.downloadPathType; with none
 * saved, or the saved card gone, the largest card is selected. Cards are read again when media is
 * mounted or removed, and the listeners are told.
 */
public class SDCardManager {

    public interface OnSDCardChangeListener {
        enum SDCardChangeType {
            MOUNTED, REMOVED, SELECTED
        }

        void onSdcardChanged(SDCardChangeType changeType);
    }

    private static SDCardManager instance;

    private final ArrayList<SdCardInfo> sdcards = new ArrayList<SdCardInfo>();

    private final ArrayList<OnSDCardChangeListener> listeners = new ArrayList<OnSDCardChangeListener>();

    private SdCardInfo selected;

    private SDCardManager() {
        loadSdcards();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        XKApplication.getAppContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadSdcards();
                notifyListeners(Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())
                        ? OnSDCardChangeListener.SDCardChangeType.MOUNTED
                        : OnSDCardChangeListener.SDCardChangeType.REMOVED);
            }
        }, filter);
    }

    public static synchronized SDCardManager getInstance() {
        if (instance == null) {
            instance = new SDCardManager();
        }
        return instance;
    }

    private synchronized void loadSdcards() {
        sdcards.clear();
        selected = null;
        String[] paths = StorageUtil.getInstance().getVolumePaths2();
        if (paths == null) {
            paths = VoldInfoUtil.getInstance().getStoragePaths();
        }
        if (paths != null) {
            for (String path : paths) {
                File dir = new File(path);
                if (!dir.isDirectory() || !dir.canWrite()) {
                    continue;
                }
                StatFs statFs = new StatFs(path);
                SdCardInfo info = new SdCardInfo();
                info.setPath(path);
                info.setTotalSpace(statFs.getTotalBytes());
                info.setAvailableSpace(statFs.getAvailableBytes());
                info.detectType();
                if (info.getTotalSpace() > 0) {
                    sdcards.add(info);
                }
            }
        }
        Collections.sort(sdcards, new SdCardSizeComparator());
        int savedType = ((AppSettings) SharedPrefsManager.getTarget()).downloadPathType;
        for (SdCardInfo info : sdcards) {
            if (info.getType() == savedType) {
                selected = info;
                break;
            }
        }
        if (selected == null) {
            setDefaultSdcard();
        } else {
            selected.select(true);
        }
    }

    /**
     * Selects the largest card, or none when there is no card.
     */
    public synchronized void setDefaultSdcard() {
        if (!sdcards.isEmpty()) {
            setSelectedSdcard(sdcards.get(0));
        }
    }

    public void setSelectedSdcard(SdCardInfo sdcard) {
        synchronized (this) {
            for (SdCardInfo info : sdcards) {
                info.select(info == sdcard);
            }
            selected = sdcard;
        }
        notifyListeners(OnSDCardChangeListener.SDCardChangeType.SELECTED);
    }

    public synchronized SdCardInfo getSelectedSdcard() {
        return selected;
    }

    /**
     * True when a card is selected and can be written to.
     */
    public synchronized boolean isSelectedSdcardAvailable() {
        return selected != null && new File(selected.getPath2()).canWrite();
    }

    /**
     * Free bytes on the selected card, 0 when none is selected.
     */
    public synchronized long getSDCardFreeSize() {
        if (selected == null) {
            return 0;
        }
        selected.setAvailableSpace(new StatFs(selected.getPath2()).getAvailableBytes());
        return selected.getAvailableSpace();
    }

    public synchronized boolean hasSdcard() {
        return !sdcards.isEmpty();
    }

    public synchronized int getSdcardCount() {
        return sdcards.size();
    }

    public synchronized ArrayList<SdCardInfo> getSdcardList() {
        return new ArrayList<SdCardInfo>(sdcards);
    }

    public void addListener(OnSDCardChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(OnSDCardChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(OnSDCardChangeListener.SDCardChangeType type) {
        ArrayList<OnSDCardChangeListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<OnSDCardChangeListener>(listeners);
        }
        for (OnSDCardChangeListener listener : copy) {
            listener.onSdcardChanged(type);
        }
    }
}
