package com.torlato.play;

import com.qihoo.qplayer.view.a_2;

/**
 * 播放器的视图
 * <p/>
 */
public interface PlayerViewControl extends a_2 {
}
