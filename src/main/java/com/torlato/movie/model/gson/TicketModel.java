package com.torlato.movie.model.gson;

/** A bought ticket. */
public class TicketModel {
    private String id;
    private String mid;
    private String title;
    private String cover;
    private String mappingType;
    private String livestatus;
    private String onlinepeople;
    private String paytype;
    private String playcount;
    private String starttime;

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getMappingType() {
        return mappingType;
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
