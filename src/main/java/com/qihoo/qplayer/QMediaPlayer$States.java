package com.qihoo.qplayer;

/**
 * State names follow android.media.MediaPlayer; End is final, set by release().
 */
public enum QMediaPlayer$States {
        Idle,
        Initialized,
        Preparing,
        Prepared,
        Started,
        Paused,
        Stopped,
        PlaybackCompleted,
        Error,
        End;
    }
