package com.torlato.play;

import com.qihoo.qplayer.view.VideoViewControl;

/**
 * 播放器的视图
 * <p/>
 */
public interface PlayerViewControl extends VideoViewControl {
}
