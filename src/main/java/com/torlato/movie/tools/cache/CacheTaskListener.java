package com.torlato.movie.tools.cache;

import com.torlato.movie.model.VideoCacheInfo;

/** Hears how a film's download goes. */
public interface CacheTaskListener {
    void onWaiting(VideoCacheInfo info);

    void onConnecting(VideoCacheInfo info);

    void onStarted(VideoCacheInfo info, int tsCounts);

    void onProgress(VideoCacheInfo info, int speed);

    void onPaused(VideoCacheInfo info);

    void onCompleted(VideoCacheInfo info);

    void onError(int status);
}
