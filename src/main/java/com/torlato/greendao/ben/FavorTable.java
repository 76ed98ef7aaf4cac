package com.torlato.greendao.ben;

import java.io.Serializable;

/**
 * 收藏
 */
public class FavorTable implements Serializable {

    private Long id;
    private String uid;
    private String title;
    private String picUrl;
    private String status;
    private String acts;
    private Boolean isChecked;
    private Boolean isVip;
    private String movieType;
    private String createTime;

    public FavorTable() {
    }

    public FavorTable(Long id, String uid, String title, String picUrl, String status, String acts, Boolean isChecked, Boolean isVip, String movieType, String createTime) {
        this.id = id;
        this.uid = uid;
        this.title = title;
        this.picUrl = picUrl;
        this.status = status;
        this.acts = acts;
        this.isChecked = isChecked;
        this.isVip = isVip;
        this.movieType = movieType;
        this.createTime = createTime;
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

    public String getMovieType() {
        return movieType;
    }

    public void setMovieType(String movieType) {
        this.movieType = movieType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
