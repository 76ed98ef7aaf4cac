/*
 * Extends the video control view contract with start and pause notifications.
 */
package com.torlato.play;

import com.qihoo.qplayer.view.IVideoControlView;

public interface ITorlatoControlView extends IVideoControlView{
    void onVideoStart();

    void onVideoPaused();
}
