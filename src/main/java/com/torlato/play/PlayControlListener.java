/*
 * Callbacks for requests to play the previous or the next item.
 */
package com.torlato.play;

public interface PlayControlListener {
    void onPlayPrevious();

    void onPlayNext();
}
