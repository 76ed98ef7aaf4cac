/*
 * Describes a source that applyPlaySource passes to the player's setDrmInfo.
 */
package com.qihoo.qplayer.source;

import java.util.HashMap;

public interface VideoSource {

    String getData();

    HashMap<Integer, String> getUserInfo();

    String getVid();

    boolean needDrm();

    String getDrmType();

}
