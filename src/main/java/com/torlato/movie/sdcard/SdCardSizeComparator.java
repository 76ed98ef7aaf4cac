/*
 * Orders SdCardInfo objects by total space, largest first, which is the reverse of SdCardInfo's
 * own compareTo. compare casts both arguments, so every element must be an SdCardInfo.
 */
package com.torlato.movie.sdcard;

import java.util.Comparator;

/**
 * SDcard比较器,比较SD卡总空间大小
 */
public class SdCardSizeComparator implements Comparator {

    /**
     * 按总空间降序比较
     * 
     * @param info1
     * @param info2
     * @return 第一个参数总空间较大时返回-1，较小时返回1，相等返回0
     */
    public int compareBySizeDesc(SdCardInfo info1, SdCardInfo info2) {
        if (info1.getTotalSpace() > info2.getTotalSpace()) {
            return -1;
        } else if (info1.getTotalSpace() < info2.getTotalSpace()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBySizeDesc((SdCardInfo) lhs, (SdCardInfo) rhs);
    }

}
