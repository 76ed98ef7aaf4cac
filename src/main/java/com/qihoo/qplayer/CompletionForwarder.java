/*
 * Relays the engine's end-of-playback callback to QMediaPlayer as event 2 with no arguments,
 * queued on the owner's event handler through postEvent.
 */
package com.qihoo.qplayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnCompletionListener;

class CompletionForwarder implements ArcMediaPlayer.OnCompletionListener
{
    final QMediaPlayer owner;

    CompletionForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public void onCompletion(ArcMediaPlayer arcmediaplayer)
    {
        // 2: playback complete
        this.owner.postEvent(this.owner, 2, 0, 0, null);

    }
}
