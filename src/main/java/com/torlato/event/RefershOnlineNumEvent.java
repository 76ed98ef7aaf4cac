/*
 * Mutable holder that pairs a camera id with an online count; the constructor sets both fields and
 * setters can replace them later.
 */
package com.torlato.event;

public class RefershOnlineNumEvent {
    private String cameraId;
    private Long onlineNum;

    public RefershOnlineNumEvent(String cameraId, Long onlineNum) {
        this.cameraId = cameraId;
        this.onlineNum = onlineNum;
    }

    public String getCameraId() {
        return cameraId;
    }

    public Long getOnlineNum() {
        return onlineNum;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setOnlineNum(Long onlineNum) {
        this.onlineNum = onlineNum;
    }
}
