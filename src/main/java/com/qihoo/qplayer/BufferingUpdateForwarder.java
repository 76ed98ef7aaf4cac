/*
 * Relays the engine's buffering progress to QMediaPlayer as event 3, with the engine's value as
 * arg1, queued on the owner's event handler through postEvent.
 */
package com.qihoo.qplayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnBufferingUpdateListener;

class BufferingUpdateForwarder implements ArcMediaPlayer.OnBufferingUpdateListener
{
    final QMediaPlayer owner;

    BufferingUpdateForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public void onBufferingUpdate(ArcMediaPlayer arcmediaplayer, int i)
    {
        // 3: buffering update
        this.owner.postEvent(this.owner, 3, i, 0, null);

    }
}
