/*
 * Callback fired when the small player's screen toggle checkbox changes state.
 */
package com.torlato.play;

public interface ChangeScreenListener {
    public void onChangeScreen();
}
