package com.torlato.greendao.ben;

import java.io.Serializable;

/**
 * 预约
 */
public class Subscribe implements Serializable {

    private Long id;
    private String title;
    private Integer type;
    private String content;
    private Long dateTime;
    private String picUrl;
    private Long createTime;
    private String userId;
    private String ticker;
    private Integer subState;

    public Subscribe() {
    }

    public Subscribe(Long id, String title, Integer type, String content, Long dateTime, String picUrl, Long createTime, String userId, String ticker, Integer subState) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.content = content;
        this.dateTime = dateTime;
        this.picUrl = picUrl;
        this.createTime = createTime;
        this.userId = userId;
        this.ticker = ticker;
        this.subState = subState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getDateTime() {
        return dateTime;
    }

    public void setDateTime(Long dateTime) {
        this.dateTime = dateTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public Integer getSubState() {
        return subState;
    }

    public void setSubState(Integer subState) {
        this.subState = subState;
    }
}
