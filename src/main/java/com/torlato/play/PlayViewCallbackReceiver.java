/*
 * Declares the actions a player view reports to its receiver: closing the player, switching
 * danmaku or GPU use on or off, and changing quality given two WebsiteInfo values.
 */
package com.torlato.play;

import android.view.View;

import com.torlato.model.WebsiteInfo;

public interface PlayViewCallbackReceiver {
    public void finishPlayer(View view);

    public void openDanmu(boolean isChecked);

    public void enableGpu(boolean isChecked);

    public void changeQualityVideo(View view, WebsiteInfo websiteInfo,
                                   WebsiteInfo websiteInfo2);
}
