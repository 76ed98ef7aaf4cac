/*
 * Holds one row of the VIDEO_DOWNLOAD table as a serializable bean. VideoDownloadDao reads columns
 * into it through the full constructor or the setters, and writes it back through the getters, so
 * every field is a nullable wrapper that maps to a nullable column.
 */
package com.torlato.greendao.ben;

import java.io.Serializable;

/**
 * 视频下载
 */
public class VideoDownload implements Serializable {

    /**
     * Stays null for a new download; VideoDownloadDao fills it with the SQLite row id after
     * insert, and the DAO keys its updates and deletes on it.
     */
    private Long id;//主键ID，作索引用
    private String title;//名字
    private Integer coverimage;//封面
    private Integer xstm;
    private String localpath;//下载本地地址
    /**
     * Stored in an INTEGER column, whereas videoSize is stored as TEXT, so comparing progress
     * against the total needs videoSize parsed first.
     */
    private Long loadSize;//已经下载的大小
    private String videoSize;//文件大小
    private String loadStatus;//当前下载的状态
    private String isVip;//是否会员
    /**
     * Persisted as 1 or 0; a null value stays NULL in the table.
     */
    private Boolean isChecked;//是否勾选

    public VideoDownload() {
    }

    public VideoDownload(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order that readEntity reads, indexes 0 to 9, so any
     * reordering here must be mirrored there.
     */
    public VideoDownload(Long id, String title, Integer coverimage, Integer xstm, String localpath, Long loadSize, String videoSize, String loadStatus, String isVip, Boolean isChecked) {
        this.id = id;
        this.title = title;
        this.coverimage = coverimage;
        this.xstm = xstm;
        this.localpath = localpath;
        this.loadSize = loadSize;
        this.videoSize = videoSize;
        this.loadStatus = loadStatus;
        this.isVip = isVip;
        this.isChecked = isChecked;
    }

    public Integer getCoverimage() {
        return coverimage;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public String getIsVip() {
        return isVip;
    }

    public Long getLoadSize() {
        return loadSize;
    }

    public String getLoadStatus() {
        return loadStatus;
    }

    public String getLocalpath() {
        return localpath;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public Integer getXstm() {
        return xstm;
    }

    public void setCoverimage(Integer coverimage) {
        this.coverimage = coverimage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLoadSize(Long loadSize) {
        this.loadSize = loadSize;
    }

    public void setLoadStatus(String loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setXstm(Integer xstm) {
        this.xstm = xstm;
    }
}
