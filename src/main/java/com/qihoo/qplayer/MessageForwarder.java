/*
 * Relays the engine's message callback to QMediaPlayer as event 400, passing both values unchanged
 * as arg1 and arg2, and returns false every time.
 */
package com.qihoo.qplayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.onMessageListener;

class MessageForwarder implements ArcMediaPlayer.onMessageListener
{
    final QMediaPlayer owner;

    MessageForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public boolean onMessage(ArcMediaPlayer arcmediaplayer, int i, int j)
    {
        // 400: message
        owner.postEvent(owner, 400, i, j, null);
        return false;
    }
}
