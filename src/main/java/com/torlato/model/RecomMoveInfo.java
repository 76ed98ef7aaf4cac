/*
 * Bean for one recommended movie with plain getters and setters and a debug toString.
 */
package com.torlato.model;

import java.io.Serializable;

public class RecomMoveInfo implements Serializable{

    public String comment; //评论，弹幕数

    public String h_m_cover;

    public String id;

    /**
     * A primitive long, so it defaults to 0 rather than null.
     */
    public long onlinetime;

    /**
     * Kept as a string, like comment; no numeric parsing happens here.
     */
    public String playcount;
    /**
     * 直播状态
     */
    public String status;

    public String title;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getH_m_cover() {
        return h_m_cover;
    }

    public void setH_m_cover(String h_m_cover) {
        this.h_m_cover = h_m_cover;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the primitive field boxed as a Long, which is never null, while the setter takes a
     * primitive long.
     */
    public Long getOnlinetime() {
        return onlinetime;
    }

    public void setOnlinetime(long onlinetime) {
        this.onlinetime = onlinetime;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves out comment, and quotes onlinetime like the string fields even though it is a number.
     */
    @Override
    public String toString() {
        return "RecomMoveInfo{" +
                "h_m_cover='" + h_m_cover + '\'' +
                ", id='" + id + '\'' +
                ", onlinetime='" + onlinetime + '\'' +
                ", playcount='" + playcount + '\'' +
                ", status='" + status + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
