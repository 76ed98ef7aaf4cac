/*
 * Ends a reload when the engine reports a finished seek: it clears mReloading, sets Started and
 * starts the engine directly rather than through QMediaPlayer.start(), posting nothing. Otherwise
 * it posts event 4.
 */
package com.qihoo.qplayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnSeekCompleteListener;

class SeekCompleteForwarder implements ArcMediaPlayer.OnSeekCompleteListener
{
    final QMediaPlayer owner;

    SeekCompleteForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public void onSeekComplete(ArcMediaPlayer arcmediaplayer)
    {
        if(owner.mReloading)
        {
            owner.mReloading = false;
            owner.mStates = QMediaPlayer.States.Started;
            owner.mArcMediaPlayer.start();
        } else
        {
            // 4: seek complete
            owner.postEvent(owner, 4, 0, 0, null);
        }

    }
}
