package com.torlato.movie.model.gson;

import com.google.gson.annotations.SerializedName;


/** A film's detail. */
public class VideoDetailModel {
    private String id;
    private String title;
    private String description;
    private String hmCover;
    private String isCollect;
    private String isDownload;
    private String isPay;
    @SerializedName("long")
    private String longX;
    private String playcount;
    private String price;
    private String prop;
    private ShareBean share;
    private String streamUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getHmCover() {
        return hmCover;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getLongX() {
        return longX;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getPrice() {
        return price;
    }

    public String getProp() {
        return prop;
    }

    public ShareBean getShare() {
        return share;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
