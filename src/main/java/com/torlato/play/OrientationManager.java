package com.torlato.play;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation while enabled and reports each change of the nearest right-angle
 * rotation.
 */
public class OrientationManager {
    private final OrientationEventListener eventListener;
    private OrientationCallback callback;
    private int rotation = -1;

    public OrientationManager(Context context) {
        eventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 0..359 degrees rounded to the nearest quarter turn, e.g. 80 gives 90 and 350 gives 0.
                int newRotation = ((orientation + 45) / 90 % 4) * 90;
                if (newRotation != rotation) {
                    rotation = newRotation;
                    if (callback != null) {
                        callback.onRotationChanged(newRotation);
                    }
                }
            }
        };
    }

    public void setOrientationListener(OrientationCallback callback) {
        this.callback = callback;
    }

    public void enable() {
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
        }
    }

    public void disable() {
        eventListener.disable();
        rotation = -1;
    }
}
