/*
 * Turns taps on the control view into actions. A double tap toggles play when that button is
 * enabled, and a confirmed single tap shows or hides the control bars unless the view is disabled.
 */
package com.torlato.play;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PlayerSmallGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PlayerSmallControlView2 owner;

    PlayerSmallGestureListener(PlayerSmallControlView2 playerSmallControlView2) {
        this.owner = playerSmallControlView2;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (this.owner.playCheck.isEnabled()) {
            this.owner.playCheck.setChecked(!this.owner.playCheck.isChecked());
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!owner.disabled) {
            if (owner.areControlsVisible()) {
                this.owner.start();
            } else {
                this.owner.showControls();
            }
        }
        // The single tap is reported handled even when the view is disabled.
        return true;
    }
}
