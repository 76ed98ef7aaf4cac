package com.torlato.movie.model.gson;

/** A watched film or live, from the server or the local history. */
public class PlayHistoryModel {
    private long itemId;
    private String mid;
    private String type;
    private String mname;
    private String cover;
    private String livestatus;
    private String onlinepeople;
    private String paytype;
    private String playcount;
    private String starttime;
    private String lasttime;

    public long getItemId() {
        return itemId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(String livestatus) {
        this.livestatus = livestatus;
    }

    public String getOnlinepeople() {
        return onlinepeople;
    }

    public void setOnlinepeople(String onlinepeople) {
        this.onlinepeople = onlinepeople;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
