/*
 * Declares one no-argument callback method for player notifications.
 */
package com.torlato.play;

/**
 * 播放器的回调
 * <p/>
 */
public interface PlayerCallback2 {

    void onCallback();
}
