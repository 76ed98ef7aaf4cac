package com.torlato.movie.model.gson;

/** A film of the newest list. */
public class VideoItem {
    private String id;
    private String title;
    private String hmCover;
    private String playCount;
    private String payType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHmCover() {
        return hmCover;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getPayType() {
        return payType;
    }
}
