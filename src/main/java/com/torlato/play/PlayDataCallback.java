package com.torlato.play;

/**
 * Results of a movie's play-data request: first the movie's state with its sources and platform,
 * then either the data is ready to play or it was refreshed without a playable result.
 */
public interface PlayDataCallback {
    void onRequestResult(int status, String sources, String platform);

    void onDataReady();

    void onDataRefreshed();
}
