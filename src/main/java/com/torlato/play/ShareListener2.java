/*
 * Callback for the share button on the small player controls.
 */
package com.torlato.play;

public interface ShareListener2 {

    void onShare();

}
