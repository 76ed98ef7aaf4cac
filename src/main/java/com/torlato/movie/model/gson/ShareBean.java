package com.torlato.movie.model.gson;

/**
 * 分享信息：标题、图片、链接、描述
 */
public class ShareBean {
    private String title;
    private String image;
    private String url;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
