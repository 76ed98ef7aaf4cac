package com.torlato.play;

/**
 * Told the new screen rotation (0, 90, 180 or 270 degrees) when the device turns.
 */
public interface OrientationCallback {
    void onRotationChanged(int newRotation);
}
