/*
 * Holds one storage volume's path, label, total and available bytes and flags, and classifies it
 * as internal (type 1) or external (type 2). detectType derives the type by comparing this
 * volume's path with the primary storage path, while applyType sets it directly; both keep label
 * in step with type. setTotalSpace also recomputes the large flag. select(true) writes the type
 * into the shared AppSettings. The natural order through compareTo is ascending by total space.
 */
package com.torlato.movie.sdcard;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.torlato.utils.AppSettings;
import com.torlato.utils.SharedPrefsManager;
import com.torlato.utils.SizeConstants;

/**
 * 获取手机上外部存储器信息的javabean
 */
public class SdCardInfo implements Comparable {

    private String path;

    private String label;

    private long totalSpace;

    private long availableSpace;

    private boolean large;

    private boolean removable;

    private boolean selected;

    // 获取SDK版本
    private int sdkVersion = Build.VERSION.SDK_INT;

    // 1-内置卡，2-外置卡
    private int type;

    /* (non-Javadoc) 获取类型
     * 
     * @return
     */

    public int getType() {
        return type;
    }

    /**
     * Ascending by total space: returns 1 when this volume is bigger, -1 when smaller and 0 when
     * equal. compareTo delegates here.
     */
    public int compareBySize(SdCardInfo info) {
        if (totalSpace > info.totalSpace) {
            return 1;
        } else if (totalSpace < info.totalSpace) {
            return -1;
        }
        return 0;
    }

    /* (non-Javadoc) 设置类型
     * 
     * @param type
     */

    public void setType(int type) {
        this.type = type;
    }

    /* (non-Javadoc) 设置可用空间大小
     * 
     * @param availableSpace
     */

    public void setAvailableSpace(long availableSpace) {
        this.availableSpace = availableSpace;
    }

    /* (non-Javadoc) 设置路径
     * 
     * @param path
     */

    public void setPath(String path) {
        this.path = path;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }

    @SuppressLint("NewApi")
    public void detectType() {
        int otherType = 1;
        // 默认手机SD卡路径
        String path = Environment.getExternalStorageDirectory().getPath();
        boolean isSdcardExist = true;

        int interaType = 1;

        // isExternalStorageRemovable exists only from API 9, so on older versions the primary
        // storage is assumed removable.
        if (sdkVersion > 8) {
            // Since: API Level 9
            // isExternalStorageRemovable != false,表示外置卡
            isSdcardExist = Environment.isExternalStorageRemovable();
        }

        // If the primary storage is removable, a volume matching it is external (2) and any other
        // is internal (1); otherwise the matching volume is internal and the others are external.
        if (isSdcardExist) {
            otherType = 1;
            interaType = 2;
        } else {
            otherType = 2;
            interaType = 1;
        }

        int type = otherType;

        // A volume matches when its path equals the primary path ignoring case or ends with it.
        // For example, with a non-removable primary "/storage/emulated/0", that same path gives
        // type 1 and "/storage/sdcard1" gives type 2. path must be set before this call.
        if (getPath2().equalsIgnoreCase(path) || getPath2().endsWith(path)) {
            type = interaType;
        }

        setType(type);

        if(getType() == 2) {
            setLabel("外置卡");
            
        } else {
            setLabel("内置卡");
        }
    }
    
    public void applyType(int type) {
        setType(type);
        
        // Types other than 1 and 2 are stored, but they leave the label unchanged.
        if(type == 1) {
            setLabel("内置卡");
            
        } else if(type == 2){
            setLabel("外置卡");
        }
    }

    /* (non-Javadoc) 设置总大小
     * 
     * @param totalSpace
     */

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;

        // large is recomputed on every call, and a size exactly equal to the threshold counts as
        // large.
        if (totalSpace >= SizeConstants.LARGE_SPACE_THRESHOLD) {

            setLarge(true);

        } else {

            setLarge(false);
        }
    }

    /* (non-Javadoc) 设置标题
     * 
     * @param label
     */

    public void setLabel(String label) {
        this.label = label;
    }

    public void select(boolean selected) {
        this.selected = selected;

        // Only selecting persists anything: the type, not the path, goes into
        // AppSettings.downloadPathType and is saved. Deselecting only clears the flag.
        if (selected) {
            Log.i("wcb", "选择SD卡路径并记入AppSettings：" + getPath2());

            AppSettings appSettings = (AppSettings) SharedPrefsManager.getTarget();
            appSettings.downloadPathType = getType();
            appSettings.save();
        }
    }

    /* (non-Javadoc) 设置是否可以移除
     * 
     * @param removable
     */

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    /* (non-Javadoc) 是否选中
     * 
     * @return
     */

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int compareTo(Object another) {
        return compareBySize((SdCardInfo) another);
    }

    /* (non-Javadoc) 是否太大
     * 
     * @return
     */

    public boolean isLarge() {
        return large;
    }

    /* (non-Javadoc) 获取可用空间大小
     * 
     * @return
     */

    public long getAvailableSpace() {
        return availableSpace;
    }

    /* (non-Javadoc) 获取总空间大小
     * 
     * @return
     */

    public long getTotalSpace() {
        return totalSpace;
    }

    /* (non-Javadoc) 获取标题
     * 
     * @return
     */

    public String getLabel() {
        return label;
    }

    public String getPath2() {
        return path;
    }

}
