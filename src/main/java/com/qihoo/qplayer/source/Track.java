/*
 * Holds one URL, which stays null until setUrl is called.
 */
package com.qihoo.qplayer.source;

public class Track {
    // 视频连接
    private String url;

    public Track() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
