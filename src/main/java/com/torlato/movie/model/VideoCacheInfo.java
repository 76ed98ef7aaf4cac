package com.torlato.movie.model;

/**
 * A film kept for watching offline: its id, title, picture, address, size and bytes fetched (current; tsCurrent
 * counts the parts of a segmented stream) and state: 16 waiting, 17 connecting, 18 started, 19 downloading,
 * 20 paused, 21 done, 22 failed.
 */
public class VideoCacheInfo {
    public static final int WAITING = 16, CONNECTING = 17, STARTED = 18, DOWNLOADING = 19, PAUSED = 20, DONE = 21, ERROR = 22;
    String vid;
    String title;
    String picture;
    String url;
    int length;
    int current;
    int tsCurrent;
    int status;

    public VideoCacheInfo(String vid, String title, String picture, String url, int length, int current, int status) {
        this.vid = vid;
        this.title = title;
        this.picture = picture;
        this.url = url;
        this.length = length;
        this.current = current;
        this.status = status;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTsCurrent() {
        return tsCurrent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
