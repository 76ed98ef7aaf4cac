/*
 * Receives the vid, avatar and onviews of a camera tapped in LiveDetailAdapter's grid.
 */
package com.torlato.adapter;

public interface CameraSelectListener {
    void onCameraSelected(String vid, String bg, String online);
}
