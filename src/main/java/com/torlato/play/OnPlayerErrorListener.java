/*
 * Callback that LiveDetailPlayer calls after it reports and shows a playback error.
 */
package com.torlato.play;

public interface OnPlayerErrorListener {

    void onError();
}
