/*
 * Callbacks for toggling a translucent status bar and closing the player.
 */
package com.torlato.play;

import android.view.View;

public interface PlayerCallback {
    public void setTranslucentStatus(boolean on);

    public void finishPlayer(View v);
}
