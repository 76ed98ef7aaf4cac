/*
 * Reports a player's current position and total duration as ints.
 */
package com.torlato.play;

/**
 * 播放进度接口
 */
public interface PlayerProgress {

    int getCurrentPosition();

    int getDuration();
}
