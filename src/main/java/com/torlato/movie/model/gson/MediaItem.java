package com.torlato.movie.model.gson;

/** An entry of the hot list: a film (mapping type 1) or a live (3). */
public class MediaItem {
    private String mappingId;
    private String mappingType;
    private String showTitle;
    private String hotImageUrl;
    private String liveStatus;
    private String payType;
    private String startTime;
    private String onlinePeople;
    private String playCount;

    public String getMappingId() {
        return mappingId;
    }

    public String getMappingType() {
        return mappingType;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public String getHotImageUrl() {
        return hotImageUrl;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getPayType() {
        return payType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getOnlinePeople() {
        return onlinePeople;
    }

    public String getPlayCount() {
        return playCount;
    }
}
