package com.torlato.movie.model.gson;

/** A favourite: a film (type 1) or a live (3). */
public class FavoriteInfo {
    private String mid;
    private String type;
    private String title;
    private String cover;
    private String livestatus;
    private String onlinepeople;
    private String paytype;
    private String playcount;
    private String starttime;

    public String getMid() {
        return mid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getLivestatus() {
        return livestatus;
    }

    public String getOnlinepeople() {
        return onlinepeople;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getStarttime() {
        return starttime;
    }
}
