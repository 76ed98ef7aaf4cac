/*
 * Callbacks that the host activity of LiveDetailFragment implements: loaded details, stream url
 * changes, danmu toggling, and title and back taps.
 */
package com.torlato.fragments;

import com.torlato.model.LiveDetailPlayerModel;

public interface LiveDetailListener {
    void onTitleClick();

    void onDetailLoaded(LiveDetailPlayerModel.LiveDetailList detail);

    void onPlayUrlChanged(String url, String cameraUrl);

    void onDanmuToggled(boolean enabled);

    void onBackClicked();
}
