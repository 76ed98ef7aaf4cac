package com.torlato.download.impl.video;

/**
 * 下载状态
 *
 */
public class DownloadStatus {
    /**
     * 下载任务已经创建
     **/
    public static final int STATUS_CRAETED = 1;
    /**
     * 正在下载
     **/
    public static final int STATUS_DOWNLOADING = 2;
    /**
     * 下载暂停
     **/
    public static final int STATUS_PAUSED = 3;
    /**
     * 等待下载
     **/
    public static final int STATUS_WAITING = 4;

    /**
     * 用来标记合并过程
     **/
    public static final int STATUS_MERGING = 5;


    /**
     * 终止状态
     **/
    public static final int STATUS_TERMINAL = 6;

    /**
     * 下载完成
     **/
    public static final int STATUS_FINISHED = 7;

    /**
     * 错误
     **/
    public static final int STATUS_ERROR = 8;
}
