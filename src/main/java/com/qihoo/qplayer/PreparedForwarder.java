/*
 * Turns the engine's prepared callback into event 1 for QMediaPlayer. While a reload is running it
 * instead seeks back to mCurrentMsec and clears the saved position and the reload count, posting
 * nothing.
 */
package com.qihoo.qplayer;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;
import com.arcsoft.MediaPlayer.ArcMediaPlayer.OnPreparedListener;

class PreparedForwarder implements ArcMediaPlayer.OnPreparedListener
{
    final QMediaPlayer owner;

    PreparedForwarder( QMediaPlayer qmediaplayer)
    {
        owner = qmediaplayer;
    }

    public void onPrepared(ArcMediaPlayer arcmediaplayer)
    {
        if(owner.mReloading)
        {
            owner.mArcMediaPlayer.seekTo(owner.mCurrentMsec);
            owner.mCurrentMsec = 0;
            owner.mReloadCount = 0;
        } else
        {
            // 1: prepared
            owner.postEvent(owner, 1, 0, 0, null);
        }

    }
}
