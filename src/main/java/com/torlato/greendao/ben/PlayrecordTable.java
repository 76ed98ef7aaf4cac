package com.torlato.greendao.ben;

import java.io.Serializable;

/**
 * 播放记录
 */
public class PlayrecordTable implements Serializable {

    private Long id;
    private String uid;
    private String title;
    private String picUrl;
    private String status;
    private String acts;
    private Boolean isChecked;
    private Boolean isVip;
    private String platform;
    private Integer watchTime;
    private Integer totalTime;
    private Long updateTime;

    public PlayrecordTable() {
    }

    public PlayrecordTable(Long id, String uid, String title, String picUrl, String status, String acts, Boolean isChecked, Boolean isVip, String platform, Integer watchTime, Integer totalTime, Long updateTime) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.picUrl = picUrl;
        this.status = status;
        this.acts = acts;
        this.isChecked = isChecked;
        this.isVip = isVip;
        this.platform = platform;
        this.watchTime = watchTime;
        this.totalTime = totalTime;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActs() {
        return acts;
    }

    public void setActs(String acts) {
        this.acts = acts;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(Boolean isVip) {
        this.isVip = isVip;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Integer getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(Integer watchTime) {
        this.watchTime = watchTime;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
