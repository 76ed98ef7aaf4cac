package com.torlato.play;

/**
 * 播放器的视图
 * <p/>
 */
public interface PlayerView extends ViewStateListener {
}
