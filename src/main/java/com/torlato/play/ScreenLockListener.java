/*
 * Notified when the player's screen lock turns on or off.
 */
package com.torlato.play;

public interface ScreenLockListener {
    void onScreenLocked();

    void onScreenUnlocked();
}
