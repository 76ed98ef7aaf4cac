/*
 * Callback contract that reports a control visibility change as a boolean.
 */
package com.torlato.play;

public interface ControlVisibilityListener2 {

    void onVisibilityChanged(boolean visible);
}
