package com.qihoo.qplayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnVideoSizeChangedListener;

class VideoSizeForwarder implements ArcMediaPlayer.OnVideoSizeChangedListener
{
    final QMediaPlayer owner;

    VideoSizeForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public void onVideoSizeChanged(ArcMediaPlayer arcmediaplayer, int i, int j)
    {
        // Size is read back from the engine instead of taken from the callback's arguments.
        // 5: set video size
        owner.postEvent(owner, 5, arcmediaplayer.getVideoWidth(), arcmediaplayer.getVideoHeight(), null);

    }
}
