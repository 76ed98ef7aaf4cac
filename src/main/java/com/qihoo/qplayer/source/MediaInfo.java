/*
 * Mutable description of a media item. Text fields start as empty strings, bitrate at 0 and
 * selectedIndex at -1, and the headers and track list start as new empty objects, so none of them
 * is null unless a setter passes null.
 */
package com.qihoo.qplayer.source;

import java.util.ArrayList;

public class MediaInfo {

    private String title = "";

    // 作者
    private String author = "";

    // 封面
    private String cover = "";

    // 流的Bitrate
    private int bitrate = 0;

    // language
    private String language = "";

    // region
    private String region = "";

    // genre
    private String genre = "";

    // format
    private String format = "";

    /**
     * Starts at -1, which is not a valid index into tracks.
     */
    private int selectedIndex = -1;

    // 视频连接
    private ArrayList<Track> tracks = new ArrayList<Track>();

    private HttpHeaders headers = new HttpHeaders();

    public MediaInfo() {
        // nothing
    }

    /**
     * Returns the internal list itself, so tracks are added by modifying the returned list.
     */
    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setHeaders(HttpHeaders headers) {
        this.headers = headers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setFormat(String format) {
        this.format = format;
    }

}
