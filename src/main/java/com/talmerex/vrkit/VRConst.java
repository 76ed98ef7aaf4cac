package com.talmerex.vrkit;

/**
 * How a VRVideoView shows the video (one full view, or the same view twice side by side for a
 * headset) and what turns it (the device's gyroscope or touch drags).
 */
public class VRConst {

    public enum RenderMode {
        FULLVIEW, FULLVIEW3D
    }

    public enum ControlMode {
        GYROSCOPE, TOUCH
    }
}
