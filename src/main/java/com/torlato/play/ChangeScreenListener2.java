/*
 * Callback fired when the small player's screen toggle changes.
 */
package com.torlato.play;

public interface ChangeScreenListener2 {
    void onChangeScreen();
}
